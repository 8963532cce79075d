package app.config

/** The main screen's view model: tracks app_open ([MainActivityViewModel.onAppOpen]). */
typealias FenmeniaActivityViewModel = MainActivityViewModel
