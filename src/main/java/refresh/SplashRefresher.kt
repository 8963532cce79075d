package refresh

/**
 * Registered by the app graph (a new one per lookup); nothing in the app asks for it or calls a
 * member of it yet.
 */
class SplashRefresher
