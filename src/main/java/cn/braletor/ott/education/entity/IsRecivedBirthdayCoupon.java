package cn.braletor.ott.education.entity;

public class IsRecivedBirthdayCoupon {
}
