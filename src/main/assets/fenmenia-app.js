// The shop page's side of the app bridge (FenmeniaMobileApp), injected into each finished page.
// It reports the page's login status (its loginStatus meta tag) and alternative title, defines
// fetchShareData() that hands the page's share data (its Open Graph tags) to the app, and passes
// the app's answers on to the page as DOM events: the gallery's page when it closes and the
// reCAPTCHA token result.
(function () {
    function meta(name) {
        var element = document.querySelector('meta[name="' + name + '"], meta[property="' + name + '"]');
        return element ? element.getAttribute("content") : null;
    }

    window.fetchShareData = function () {
        FenmeniaMobileApp.onShareDataFound(JSON.stringify({
            productUrl: meta("og:url"),
            trackingParameters: null,
            productImage: meta("og:image"),
            productTitle: meta("og:title"),
            productDescription: meta("og:description"),
            text: null
        }));
    };

    window.dispatchCloseGalleryEvent = function (index) {
        document.dispatchEvent(new CustomEvent("gallery:closed", { detail: index }));
    };

    window.dispatchTokenReceivedEvent = function (details) {
        document.dispatchEvent(new CustomEvent("recaptcha:token", { detail: details }));
    };

    FenmeniaMobileApp.onLoginStatus(meta("loginStatus") || "");
    FenmeniaMobileApp.onAlternativeTitle(meta("alternativeTitle") || "");
})();
