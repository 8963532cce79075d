package appupdate

/**
 * The update screen's texts: [State] under the name the screen's view model gives it.
 */
typealias UpdateScreenState = State
