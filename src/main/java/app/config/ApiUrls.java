/*
 * Builds the full address of each server endpoint the app calls, from one shared singleton.
 * hostUrl picks the root. A non-empty mna.api.host system property wins; otherwise the environment
 * field chooses among three fixed hosts. apiBaseUrl appends api/ to that root, and each endpoint
 * method appends its own path to apiBaseUrl. The two agreement pages are the exception and hang
 * straight off the root. Nothing is cached, so every call rereads both the property and the field.
 */
package app.config;

public class ApiUrls {
    /**
     * Created when the class is first initialized; getInstance returns this same object, so all
     * callers share one environment value.
     */
    public static ApiUrls instance = new ApiUrls();
    public static ApiUrls getInstance() {
        return instance;
    }

    /**
     * Copied from AppConfig.environment once, when the singleton is built. A later change to
     * AppConfig.environment does not reach this field, but assigning this field directly takes
     * effect on the next URL call.
     */
    public int environment = AppConfig.environment;

    /**
     * The returned root must end with a slash, because callers append paths to it directly: a
     * property value of host:8080 with no trailing slash would give host:8080api/.
     */
    public final String hostUrl() {
        // A host given by the "mna.api.host" setting (e.g. "http://127.0.0.1:8080/") comes first.
        String host = System.getProperty("mna.api.host");
        if (host != null && !host.isEmpty()) {
            return host;
        }
        // Values 0 and 1 each select their own host; any other value, including the default 2 from
        // AppConfig, falls to the default branch.
        switch (environment) {
            case 0:
                return "https://test1.appservice.example/";
            case 1:
                return "https://beta.appservice.example/";
            default:
                return "https://www.appservice.example/";
        }
    }

    public final String apiBaseUrl() {
        // Example: with no property and environment 2, getOrderUrl below returns the third host
        // followed by api/BookOrder/getOrder/.
        return hostUrl() + "api/";
    }

    public String getOrderUrl() {
        return apiBaseUrl() + "BookOrder/getOrder/";
    }

    public String submitBookOrderUrl() {
        return apiBaseUrl() + "BookOrder/submitBookOrder/";
    }

    public String informationIndexUrl() {
        return apiBaseUrl() + "information/index/";
    }

    public String informationDetailUrl() {
        return apiBaseUrl() + "information/getdetail/";
    }

    public String getCommunityListUrl() {
        return apiBaseUrl() + "Community/getCommunityList/";
    }

    public String getCommunityDetailsUrl() {
        return apiBaseUrl() + "Community/getCommunityDetails/";
    }

    /**
     * Not the same endpoint as commentUrl further down, which targets personal_center/getComment/
     * rather than Community/getcomment/.
     */
    public String getCommentUrl() {
        return apiBaseUrl() + "Community/getcomment/";
    }

    public String spotFabulousUrl() {
        return apiBaseUrl() + "Community/getSpotFabulous/";
    }

    public String reportCommunityUrl() {
        return apiBaseUrl() + "Community/getReportCommunity/";
    }

    public String shieldCommunityUrl() {
        return apiBaseUrl() + "Community/getShieldCommunity/";
    }

    public String myCommunityListUrl() {
        return apiBaseUrl() + "Community/getMyCommunityList/";
    }

    public String invitationCodeUrl() {
        return apiBaseUrl() + "personal_center/invitationCode/";
    }

    public String activityDetailListUrl() {
        return apiBaseUrl() + "activity/getDetailList/";
    }

    public String getEditionUrl() {
        return apiBaseUrl() + "index/getEdition/";
    }

    public String privacyAgreementUrl() {
        // Uses hostUrl rather than apiBaseUrl, so this page and the service agreement below sit
        // under index/index/ on the root with no api/ segment.
        return hostUrl() + "index/index/privacyagreement.html";
    }

    public String serviceAgreementUrl() {
        return hostUrl() + "index/index/serviceagreement.html";
    }

    public String userSubjectUrl() {
        return apiBaseUrl() + "User/getUserSubject/";
    }

    public String activityUrl() {
        return apiBaseUrl() + "activity/index/";
    }

    public String isCounseUrl() {
        return apiBaseUrl() + "personal_center/isCounse/";
    }

    public String progressUrl() {
        return apiBaseUrl() + "video/speedofprogress/";
    }

    public String homePageUrl() {
        return apiBaseUrl() + "index/getHomePage/";
    }

    public String scheduleDetailsUrl() {
        return apiBaseUrl() + "video/scheduledetails/";
    }

    public String addEvaluateUrl() {
        return apiBaseUrl() + "video/addevaluate/";
    }

    public String getSubjectContentUrl() {
        return apiBaseUrl() + "video/conlumnone/";
    }

    public String columnListUrl() {
        return apiBaseUrl() + "video/columnlist/";
    }

    public String pageContentsUrl() {
        return apiBaseUrl() + "pagecontents/index/";
    }

    public String releaseCommunityZipUrl() {
        return apiBaseUrl() + "Community/releaseCommunityZip/";
    }

    public String loginOutUrl() {
        // Paths are sent verbatim, case included: this one uses lowercase user/ while the other
        // User endpoints use User/.
        return apiBaseUrl() + "user/loginOut/";
    }

    public String verifySaleUrl() {
        return apiBaseUrl() + "video/verifySale/";
    }

    public String thirdUnBindUrl() {
        return apiBaseUrl() + "User/personalThirdUnBind/";
    }

    public String thirdBindUrl() {
        return apiBaseUrl() + "User/personalThirdBind/";
    }

    public String feedbackUrl() {
        return apiBaseUrl() + "feedback/addFeedback/";
    }

    public String commentUrl() {
        return apiBaseUrl() + "personal_center/getComment/";
    }

    public String sendSmsCodeUrl() {
        return apiBaseUrl() + "User/sendSmsVerifyCode/";
    }

    public String applyAssessUrl() {
        return apiBaseUrl() + "personal_center/apply_assess/";
    }

    public String editPersonalDataUrl() {
        return apiBaseUrl() + "personal_center/editPersonalData/";
    }

    public String thirdLoginUrl() {
        return apiBaseUrl() + "User/thirdLogin/";
    }

    public String personalCenterUrl() {
        return apiBaseUrl() + "personal_center/index/";
    }

    public String checkVerifyCodeUrl() {
        return apiBaseUrl() + "User/checkVerifyCode/";
    }

    public String oauthBindUrl() {
        return apiBaseUrl() + "User/oauth_bind/";
    }

}
