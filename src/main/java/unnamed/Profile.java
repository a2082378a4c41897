/*
 * Holds the result of a Facebook link lookup: the profile URL, the user info, a message, and flags
 * for error, linked, already linked and linkable. The constructor sets only the URL, so the
 * booleans start false and the other references start null until their setters run. A shared
 * ProfileCodec is exposed as CODEC.
 */
package unnamed;

public class Profile {
    public static final Codec<Profile> CODEC = new ProfileCodec();

    private boolean alreadyLinked;
    private FacebookUser facebookInfo;
    private boolean error;
    private String facebookUrl;
    private boolean linked;
    private boolean linkable;
    private String message;

    public Profile(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    /**
     * The printed label FacebookInfoResponse and the keys facebookuserInfo and facebookURL differ
     * from the class and field names, so searches of the output must use these strings.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FacebookInfoResponse<");
        sb.append("facebookuserInfo=").append(facebookInfo);
        sb.append(", error=").append(error);
        sb.append(", linked=").append(linked);
        sb.append(", alreadyLinked=").append(alreadyLinked);
        sb.append(", linkable=").append(linkable);
        sb.append(", message=").append(message);
        sb.append(", facebookURL=").append(facebookUrl);
        sb.append(">");
        return sb.toString();
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }
    public void setFacebookUrl(String newValue) {
        facebookUrl = newValue;
    }
    public boolean isLinked() {
        return linked;
    }
    public void setLinked(boolean inLinked) {
        linked = inLinked;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String inMessage) {
        message = inMessage;
    }
    public boolean isError() {
        return error;
    }
    public void setError(boolean inError) {
        error = inError;
    }
    public FacebookUser getFacebookInfo() {
        return facebookInfo;
    }
    public void setFacebookInfo(FacebookUser inFacebookUserInfo) {
        facebookInfo = inFacebookUserInfo;
    }
    public boolean isLinkable() {
        return linkable;
    }
    public void setLinkable(boolean inLinkable) {
        linkable = inLinkable;
    }
    public boolean isAlreadyLinked() {
        return alreadyLinked;
    }
    public void setAlreadyLinked(boolean inAlreadyLinked) {
        alreadyLinked = inAlreadyLinked;
    }
}
