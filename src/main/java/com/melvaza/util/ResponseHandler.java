/*
 * Turns the rspCode inside a reply's rspHeader into a short Chinese toast on the given activity.
 * The codes 1103, 1104 and 5203 also start LoginActivity after the toast. A code not listed here
 * shows nothing, and a reply without rspHeader or rspCode raises JSONException, which is only
 * printed.
 */
package com.melvaza.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.melvaza.view.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHandler {

	/**
	 * Must run on a thread with a Looper, normally the UI thread, because Toast.makeText needs
	 * one.
	 */
	public static void handleResponseCode(JSONObject jsonObject, Activity activity) {
		try {
			// getJSONObject and getString throw JSONException when the key is missing; a null
			// jsonObject throws NullPointerException instead, which this catch does not cover.
			JSONObject rspHeader = jsonObject.getJSONObject("rspHeader");
			String respCode = rspHeader.getString("rspCode");
			
			// Codes are checked top to bottom and the first equal one wins; 1101 is a missing
			// parameter, 1102 a format error.
			if(respCode.equals("1101")) {
				Toast.makeText(activity , "参数缺失" , Toast.LENGTH_SHORT).show();
			} else if(respCode.equals("1102")) {
				Toast.makeText(activity , "格式错误" , Toast.LENGTH_SHORT).show();
			} else if(respCode.equals("1103")) {
				// 1103 and 1104 both mean "please log in first"; LoginActivity is started on top
				// of the current activity, which is not finished.
				Toast.makeText(activity , "请先登录" , Toast.LENGTH_SHORT).show();	
				activity.startActivity(new Intent(activity, LoginActivity.class));
			} else if(respCode.equals("1104")) {
				Toast.makeText(activity , "请先登录" , Toast.LENGTH_SHORT).show();	
				activity.startActivity(new Intent(activity, LoginActivity.class));
			} else if(respCode.equals("1105")) {
				// 1105 is a generic server exception message.
				Toast.makeText(activity , "出异常啦！" , Toast.LENGTH_SHORT).show();
			} else if(respCode.equals("1106")) {
				// 1106 to 1113 cover login and verification: account not found, wrong password,
				// bad date format, empty account, empty password, empty code, wrong code, SMS
				// sending failed.
				Toast.makeText(activity , "昵称或账号不存在" , Toast.LENGTH_SHORT).show();
			} else if(respCode.equals("1107")) {
				Toast.makeText(activity , "密码错误" , Toast.LENGTH_SHORT).show();
			} else if(respCode.equals("1108")) {
				Toast.makeText(activity , "日期格式错误" , Toast.LENGTH_SHORT).show();
			} else if(respCode.equals("1109")) {
				Toast.makeText(activity , "账号不能为空" , Toast.LENGTH_SHORT).show();
			} else if(respCode.equals("1110")) {
				Toast.makeText(activity , "密码不能为空" , Toast.LENGTH_SHORT).show();
			} else if(respCode.equals("1111")) {
				Toast.makeText(activity , "验证码不能为空" , Toast.LENGTH_SHORT).show();
			} else if(respCode.equals("1112")) {
				Toast.makeText(activity , "验证码错误" , Toast.LENGTH_SHORT).show();
			} else if(respCode.equals("1113")) {
				Toast.makeText(activity , "短信发送失败" , Toast.LENGTH_SHORT).show();
			} else if(respCode.equals("1200")) {
				// 1200 and 1201 share the "buy a membership card first" text; 1202 says the card
				// is not activated yet.
				Toast.makeText(activity , "请先购买会员卡!" , Toast.LENGTH_SHORT).show();
			} else if(respCode.equals("1201")) {
				Toast.makeText(activity , "请先购买会员卡!" , Toast.LENGTH_SHORT).show();
			} else if(respCode.equals("1202")) {
				Toast.makeText(activity , "您的会员卡还未激活" , Toast.LENGTH_SHORT).show();
			} else if(respCode.equals("4999")) {
				// 4999 reuses the empty-verification-code text also used by 1111.
				Toast.makeText(activity , "验证码不能为空" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5000")) {
				// 5000 to 5003 cover registration: empty nickname, phone already registered, empty
				// nickname again, empty phone number.
				Toast.makeText(activity , "昵称不能为空" , Toast.LENGTH_SHORT).show();
			} else if(respCode.equals("5001")) {
				Toast.makeText(activity , "手机号已注册" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5002")) {
				Toast.makeText(activity , "昵称不能为空" , Toast.LENGTH_SHORT).show();
			} else if(respCode.equals("5003")) {
				Toast.makeText(activity , "电话号不能为空" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5004")) {
				// 5004 and 5008 show the same "no free seats" text; 5005 to 5010 report wrong
				// personal info, club info, booking time, member or class schedule.
				Toast.makeText(activity , "没有空余席位" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5005")) {
				Toast.makeText(activity , "个人信息有误" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5006")) {
				Toast.makeText(activity , "会所信息有误" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5007")) {
				Toast.makeText(activity , "预约时间错误" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5008")) {
				Toast.makeText(activity , "没有空余席位" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5009")) {
				Toast.makeText(activity , "预约会员错误" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5010")) {
				Toast.makeText(activity , "预约课程表错误" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5011")) {
				// 5011 to 5022 cover profile changes: empty member id, nickname rules, new phone
				// empty, taken or unchanged, wrong old phone, wrong or unchanged old password, and
				// an unregistered phone.
				Toast.makeText(activity , "会员id为空" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5012")) {
				Toast.makeText(activity , "昵称为空" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5013")) {
				Toast.makeText(activity , "不能和原昵称重复" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5014")) {
				Toast.makeText(activity , "昵称已存在" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5015")) {
				Toast.makeText(activity , "新手机号为空" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5016")) {
				Toast.makeText(activity , "新手机号已存在" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5017")) {
				Toast.makeText(activity , "不能和原号码相同" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5018")) {
				Toast.makeText(activity , "旧手机号错误" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5019")) {
				Toast.makeText(activity , "新手机号已被注册" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5020")) {
				Toast.makeText(activity , "旧密码输入错误" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5021")) {
				Toast.makeText(activity , "不能和旧密码一样" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5022")) {
				Toast.makeText(activity , "该手机号未注册" , Toast.LENGTH_SHORT).show();
			} else if(respCode.equals("5203")) {
				// 5203 also redirects to login, like 1103 and 1104.
				Toast.makeText(activity , "请先登录" , Toast.LENGTH_SHORT).show();	
				activity.startActivity(new Intent(activity, LoginActivity.class));
			} else if(respCode.equals("5204")) {
				// 5204 to 5209 are booking limits: no bookings today, already two bookings today,
				// another activity in that slot, empty member or venue id, no booking, not yet
				// checked in.
				Toast.makeText(activity , "今天会所停止预约" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5205")) {
				Toast.makeText(activity , "今天已预约两次，如需预约请先取消今日预约！" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5206")) {
				Toast.makeText(activity , "您在该时段已有健身活动" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5207")) {
				Toast.makeText(activity , "会员id或场馆id为空" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5208")) {
				Toast.makeText(activity , "该用户无预约" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5209")) {
				Toast.makeText(activity , "该用户还未签到" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5210")) {
				// 5210 to 5212 reject a coupon code as wrong, used or expired; 5213 is a booking
				// timeout, 5214 a UnionPay payment error.
				Toast.makeText(activity , "优惠码错误" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5211")) {
				Toast.makeText(activity , "优惠码已使用" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5212")) {
				Toast.makeText(activity , "优惠码已过期" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5213")) {
				Toast.makeText(activity , "预约超时" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5214")) {
				Toast.makeText(activity , "银联支付异常" , Toast.LENGTH_SHORT).show();	
			} else if(respCode.equals("5215")) {
				// 5215 is a wrong QR code, the last code handled; any other code shows no message.
				Toast.makeText(activity , "二维码错误" , Toast.LENGTH_SHORT).show();	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}			
	}
}
