package session

/** The app contributor's name for the session activation it binds (network.SessionProvider). */
typealias SessionUriHandler = app.session.UriHandler
