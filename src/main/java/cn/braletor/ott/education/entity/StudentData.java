package cn.braletor.ott.education.entity;

public class StudentData {
    private String showName;
    private String phoneNumber;
    private int sex;
    private String birthday;
    private boolean isChangeBirthday;

    public String getShowName() {
        return showName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public boolean getIsChangeBirthday() {
        return isChangeBirthday;
    }
}
