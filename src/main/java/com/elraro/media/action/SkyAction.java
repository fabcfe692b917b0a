/*
 * Carries out an action described by a SkyAction, which is logged as JSON and may be parsed from
 * JSON, by building an Android intent. The dowhat field picks an activity start, a service start
 * or a broadcast. The bywhat and byvalue fields pick how the intent is targeted, and params become
 * string extras. An activity starts only when checkPkgAndVer finds the package at or above
 * versioncode; otherwise a fallback action held as JSON in exception.value is parsed and run
 * instead.
 */
package com.elraro.media.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obbetia.framework.skysdk.app.SkyAppInfo;
import com.obbetia.framework.skysdk.app.SkyAppService;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.elraro.media.api.Log;

import java.util.Map;

public class SkyAction {
	public String dowhat;
	public String packagename;
	public String versioncode;
	public String bywhat;
	public String byvalue;
	public Map<String, String> params;
	public EptAction exception;

	public static class EptAction{
		public String name;
		public String value;
	}

	/**
	 * Any dowhat other than the three handled values does nothing.
	 */
	public static void execAction(Context ctx,SkyAction action){
		Log.i("SkyAction", "action = " + SkyJSONUtil.getInstance().compile(action));
		if("startActivity".equals(action.dowhat)){
			boolean installed=checkPkgAndVer(ctx,action.packagename,action.versioncode);
			if(installed){
				Intent intent = new Intent();
				intent.setPackage(action.packagename);
				
				// An empty byvalue ignores bywhat and replaces the intent with the package's
				// launch intent, so a package without a launchable activity gives null and nothing
				// starts.
				if(TextUtils.isEmpty(action.byvalue)){
					intent = ctx.getPackageManager().getLaunchIntentForPackage(action.packagename);
					if(intent==null){
						return;
					}
				}else if("action".equals(action.bywhat)){
					intent.setAction(action.byvalue);
				}else if("class".equals(action.bywhat)){
					intent.setComponent(new ComponentName(action.packagename, action.byvalue));
				}else if("uri".equals(action.bywhat)){
					Uri uri = Uri.parse(action.byvalue);
					intent.setData(uri);
				}else{
					// An unknown bywhat returns without starting anything.
					return;
				}
				if(action.params!=null&&action.params.size()>0){
					for(String key:action.params.keySet()){
						intent.putExtra(key, action.params.get(key));
					}
				}
				// Needed because ctx may not be an Activity, and Android requires a new task when
				// starting from a non-Activity context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
			}else{
				// fall back to the action stored as JSON in the exception value
				if(action.exception!=null&&"onclick_exception".equals(action.exception.name)&&action.exception.value!=null&&!"".equals(action.exception.value)){
						// The parsed fallback may carry its own exception, so fallbacks can chain
						// through this recursive call.
						SkyAction eptaction=(SkyAction) SkyJSONUtil.getInstance().parse(action.exception.value, SkyAction.class);
					if(eptaction!=null){
						execAction(ctx,eptaction);
					}
				}
			}
		}else if("startService".equals(action.dowhat)){
			Intent intent = new Intent();
			intent.setPackage(action.packagename);
			if("action".equals(action.bywhat)){
				intent.setAction(action.byvalue);
			}else if("class".equals(action.bywhat)){
				intent.setComponent(new ComponentName(action.packagename, action.byvalue));
			}else if("uri".equals(action.bywhat)){
				Uri uri = Uri.parse(action.byvalue);
				intent.setData(uri);
			}else{
				return;
			}
			if(action.params!=null&&action.params.size()>0){
				for(String key:action.params.keySet()){
					intent.putExtra(key, action.params.get(key));
				}
			}
			ctx.startService(intent);
			
		}else if("sendBroadcast".equals(action.dowhat)){
			Intent intent = new Intent();
			intent.setPackage(action.packagename);
			// Broadcasts are only targeted by action; any other bywhat sends an intent with just
			// the package and extras.
			if("action".equals(action.bywhat)){
				intent.setAction(action.byvalue);
			}
			if(action.params!=null&&action.params.size()>0){
				for(String key:action.params.keySet()){
					intent.putExtra(key, action.params.get(key));
				}
			}
			ctx.sendBroadcast(intent);
		}
	}


    /**
     * A null or unparsable ver leaves verCode at 0, so any installed version passes. For example,
     * ver "12" passes with versionCode 15 but fails with 10, and a missing app always fails.
     */
    public static boolean checkPkgAndVer(Context ctx, String pkgname, String ver) {
        SkyAppInfo appInfo = SkyAppService.getSkyAppService(ctx).getAppInfo(pkgname);
        boolean supported = false;
        int verCode = 0;
        try {
        	verCode = Integer.parseInt(ver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (appInfo != null && appInfo.versionCode >= verCode) {
            supported = true;
        }
        return supported;
    }
	
}
