package splashscreen

/**
 * Registered by the app graph (one per container); nothing in the app asks for it or calls a
 * member of it yet.
 */
class V2RequestsSplash
