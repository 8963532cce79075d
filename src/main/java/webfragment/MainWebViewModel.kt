package webfragment

/** The web page's view model, under the name the app's Koin contributor gives it. */
typealias MainWebViewModel = app.webfragment.MainWebView
