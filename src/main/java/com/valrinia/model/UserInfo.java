/*
 * Holds a user's unique number, nickname, head image URL and two int values, gender and flag, each
 * 0 until set. Every accessor is a one-line get or set with no checks, so any value, including a
 * null string, is kept as given.
 */
package com.valrinia.model;

/**
 * 
 * 
 * 
 *         个人信息
 */
public class UserInfo {
    // UniqueNo
    String uniqueNo;

    // NickName
    String nickname;

    // HeadImgUrl
    String headimgurl;

    // Gender
    int gender;

    // Flag
    int flag;

    public int getGender() { return gender; }

    public void setGender(int gender) { this.gender = gender; }

    public String getHeadimgurl() { return headimgurl; }

    public void setHeadimgurl(String headimgurl) { this.headimgurl = headimgurl; }

    public String getNickname() { return nickname; }

    public void setNickname(String nickname) { this.nickname = nickname; }

    public String getUniqueNo() { return uniqueNo; }

    public void setUniqueNo(String uniqueNo) { this.uniqueNo = uniqueNo; }

    public int getFlag() { return flag; }

    public void setFlag(int flag) { this.flag = flag; }
}
