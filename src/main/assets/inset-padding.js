// Applies the window insets to the page as padding, so no content sits under the system bars.
// The app calls setWindowInsetPadding(bottom) with the bottom inset in CSS pixels, and
// addWindowInsetPaddingStyles() to pad the page by the safe-area insets the web view reports.
(function () {
    window.setWindowInsetPadding = function (bottom) {
        document.documentElement.style.setProperty("--window-inset-bottom", bottom + "px");
        document.body.style.paddingBottom = bottom + "px";
    };

    window.addWindowInsetPaddingStyles = function () {
        if (document.getElementById("window-inset-padding")) {
            return;
        }
        var style = document.createElement("style");
        style.id = "window-inset-padding";
        style.textContent =
            "body {" +
            " padding-top: env(safe-area-inset-top);" +
            " padding-right: env(safe-area-inset-right);" +
            " padding-bottom: var(--window-inset-bottom, env(safe-area-inset-bottom));" +
            " padding-left: env(safe-area-inset-left);" +
            " }";
        document.head.appendChild(style);
    };
})();
