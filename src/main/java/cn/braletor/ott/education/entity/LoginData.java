package cn.braletor.ott.education.entity;

public class LoginData {
    private String token;
    private String exteranlId;
    private String source;
    private String memberName;
    private String memberShowPicture;

    public String getToken() {
        return token;
    }

    public String getExteranlId() {
        return exteranlId;
    }

    public String getSource() {
        return source;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberShowPicture() {
        return memberShowPicture;
    }
}
