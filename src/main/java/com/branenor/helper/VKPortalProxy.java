/*
 * Fetches a group authentication server address and, when that fails, falls back to a network time
 * check and then to default addresses; the two public methods just forward to a VKPortalImple
 * created in the constructor. The private chain starts at isGet3ARegisterAddress, which tries the
 * main and then the backup address from a cached list and hands the reply to deal3ARegisterResult.
 * A null reply goes on to isGetNetTime, then getTimeByType, then isThan24Hours, and possibly
 * registerUserByDefault. The steps share the preferences in sharedAAA and the fields baiduTime,
 * currentTime, isNoResponse, ip1 and ip2, so isThan24Hours relies on getTimeByType having set
 * baiduTime first. Failures are reported through VKErrorMessageUtil codes and
 * setRegisterState(false) on the passed parameter object.
 */
package com.branenor.helper;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.branenor.moudle.IpInfo;
import com.branenor.util.Constant;
import com.branenor.util.TimeUtils;
import com.branenor.util.Utils;
import com.branenor.util.VKConstant;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VKPortalProxy implements VKPortalInterface {
    /**
     * Set in the constructor and not reassigned in this class; the public methods return null only
     * when it is null.
     */
    private VKPortalInterface mVKPortalImple;
    /**
     * All preference reads and writes in the private chain go through this field; the sharedAAA
     * parameters those methods receive are only passed on, down to whether_can_cached.
     */
    private SharedPreferences sharedAAA;
    // 一些解析过程中需要用到的变量定义
    private String baiduTime = null;
    /**
     * Keeps its value from an earlier reply when a new reply has no current_time key.
     */
    private String currentTime = null;
    /**
     * Set to true before the default registration that follows an expired 24-hour cache, and to
     * false before the one that follows an unrecognised status.
     */
    private boolean isNoResponse = true;
    private String ip1;
    private String ip2;
    private String mMainAddress;
    private String mSecondAddress;

    public VKPortalProxy(SharedPreferences sharedAAA) {
        mVKPortalImple= new VKPortalImple();
        this.sharedAAA = sharedAAA;
    }

    @Override
    public String activateAuth(String extra, String mac, String uid) {
        if (mVKPortalImple != null) {
            return mVKPortalImple.activateAuth(extra,mac,uid);
        }
        return null;
    }

    @Override
    public String registerUser(String extra, String mac, String uid) {
        if (mVKPortalImple != null) {
            return mVKPortalImple.registerUser(extra,mac,uid);
        }
        return null;
    }

    private boolean isGetNetTime(String mac, String uid,
                                 SharedPreferences sharedAAA, int sdkVersion, int type,
                                 int isOnline, VKPortalImple.initApplicationParameter initApplicationParameter,
                                 String extra) {
        // The stored value names the time source that last answered, so that source is tried first
        // next time; with nothing stored, Constant.baiduUrl is tried first.
        String beijingTimeFlag = this.sharedAAA.getString("beijing_time", null);
        Utils.log("缓存的时间类型为 = " + beijingTimeFlag);
        if (TextUtils.isEmpty(beijingTimeFlag)){
            beijingTimeFlag = Constant.baiduUrl;
        }
        // Any stored value other than Constant.baiduUrl, including an unknown one, leads to
        // Constant.googleUrl being tried first.
        if (beijingTimeFlag.equals(Constant.baiduUrl)) {
            return getTimeByType(mac, uid, sharedAAA, sdkVersion, type, isOnline,
                    initApplicationParameter, extra, Constant.baiduUrl, Constant.googleUrl);
        } else {
            return getTimeByType(mac, uid, sharedAAA, sdkVersion, type, isOnline,
                    initApplicationParameter, extra,Constant.googleUrl,Constant.baiduUrl);
        }
    }

    /**
     * Type1 is tried first and Type2 second; a source counts as failed when the fetched text is
     * empty or equals the fixed string checked below.
     */
    private boolean getTimeByType(String mac, String uid,
                                 SharedPreferences sharedAAA, int sdkVersion, int type,
                                 int isOnline, VKPortalImple.initApplicationParameter initApplicationParameter,
                                 String extra,String Type1,String Type2) {
        baiduTime = TimeUtils.getBeiJingTime(Type1);
        if (TextUtils.isEmpty(baiduTime) || baiduTime.equals("1970-01-01 08:00:00")) {
            Utils.log("根据" + Type1 + "获取的时间为空，现在根据"+Type2+"获取");
            baiduTime = TimeUtils.getBeiJingTime(Type2);
            Utils.log("当前"+Type2+"时间为 = " + baiduTime);
            if (TextUtils.isEmpty(baiduTime)
                    || baiduTime.equals("1970-01-01 08:00:00")) {
                Utils.log("获取网络时间为空，直接返回false");
                Utils.log("无网络，需要返回错误码于90001");
                // Reached only when both sources fail: error 90001 is set, the register state is
                // cleared and the chain stops with false.
                VKErrorMessageUtil.setMessageInfo(90001);
                initApplicationParameter.setRegisterState(false);
                return false;
            } else {
                // commit writes synchronously, so the source that answered is stored before
                // isThan24Hours runs and becomes Type1 on the next call.
                this.sharedAAA.edit().putString("beijing_time",Type2).commit();
                Utils.log("根据"+Type2+"获取的时间 = " + baiduTime);
            }
        }else {
            this.sharedAAA.edit().putString("beijing_time",Type1).commit();
            Utils.log("根据"+Type1+"获取的时间 = " + baiduTime);
        }
        // Reached only with baiduTime holding a usable value from one of the two sources.
        return isThan24Hours(mac, uid, sharedAAA, sdkVersion, type, isOnline,
                initApplicationParameter, extra);
    }

    private boolean isThan24Hours(String mac, String uid,
                                  SharedPreferences sharedAAA, int sdkVersion, int type,
                                  int isOnline, VKPortalImple.initApplicationParameter initApplicationParameter,
                                  String extra) {
        boolean state = false;
        // Without a stored time of the last successful registration no comparison is possible, so
        // error 90000 is set and false returned.
        String cacheTime = this.sharedAAA.getString("new_register_net_cache_time", null);
        Utils.log("上次注册成功的缓存时间="+cacheTime);
        if (TextUtils.isEmpty(cacheTime)) {
            Utils.log("缓存时间不存在，需要返回错误码于90000");
            VKErrorMessageUtil.setMessageInfo(90000);
            initApplicationParameter.setRegisterState(state);
        } else {
            Utils.log("当前时间="+baiduTime);
            // Only when TimeUtils.isThan24Hours reports more than 24 hours between the cache time
            // and the network time does the flow move on to the default addresses; otherwise error
            // 90000 is set.
            boolean flag = TimeUtils.isThan24Hours(cacheTime, baiduTime);
            Utils.log("是否超过24小时="+flag);
            if (flag) {
                isNoResponse = true;
                return registerUserByDefault(mac, uid, sharedAAA,
                        sdkVersion, type, initApplicationParameter, extra);
            } else {
                Utils.log("缓存时间没有超过24小时，需要返回错误码于90000");
                VKErrorMessageUtil.setMessageInfo(90000);
                initApplicationParameter.setRegisterState(state);
            }
        }
        return state;
    }

    /**
     * With no cached list it goes straight to the network time check; otherwise the result is
     * whatever deal3ARegisterResult or the chain it calls returns.
     */
    private boolean isGet3ARegisterAddress(String mac, String uid,
                                           SharedPreferences sharedAAA, int sdkVersion, int type,
                                           int isOnline, VKPortalImple.initApplicationParameter initApplicationParameter,
                                           String extra) {
        String AAAaddress = this.sharedAAA.getString("grouping_address_new", null);
        Utils.log("从缓存拿到的3A分组地址="+AAAaddress);
        // 没有缓存的分组地址时，按分组服务器无应答处理
        if (TextUtils.isEmpty(AAAaddress)) {
            return isGetNetTime(mac, uid, sharedAAA, sdkVersion, type, isOnline, initApplicationParameter, extra);
        }
        // 去除地址两端的修饰
        String substring = AAAaddress.substring(
                Constant.IP_PORT_LIST.length() + 6, AAAaddress.length() - 3);
        // The text left after cutting IP_PORT_LIST.length() + 6 leading and 3 trailing characters
        // is split on commas, so the cached string must be longer than IP_PORT_LIST plus nine
        // characters.
        String address1 = substring.split(",")[0].trim();
        // A single cached address leaves no backup address; the backup request below then fails
        // at once and goes the way of a failed backup.
        String address2 = substring.split(",").length > 1 ? substring.split(",")[1].trim() : null;
        Utils.log("---------------address1=" + address1);
        Utils.log("---------------address2=" + address2);

        JSONObject backupResult = null;
        // 先从主域名去获取
        try {
            // An empty main address is thrown as an exception so that it takes the same backup
            // path as a failed request.
            if (TextUtils.isEmpty(address1)) {
                Utils.log("主域名不存在");
                throw new NullPointerException("mainAddress is null");
            }

            JSONObject backAddressResult = Utils.getGrouping3AaddressFromNet(
                    mac, address1);
            Utils.log("从主域名获取数据完成 " + backAddressResult.toString());

            // This call sits inside the try, so any unchecked exception raised while handling the
            // main reply, not only a failed request, also leads to the backup request and a second
            // handling of its reply.
            return deal3ARegisterResult(substring, backAddressResult, mac, uid,
                    sharedAAA, sdkVersion, type, isOnline, initApplicationParameter, extra);

        } catch (Exception e) {
            e.printStackTrace();
            // 主地址为空或异常时再请求备用地址
            Utils.log("主地址异常 " + e.getMessage());

            // The backup reply is handled like the main one. When the backup fails too, the null
            // reply leads on to the network time check.
            try {
                backupResult = Utils.getGrouping3AaddressFromNet(mac, address2);
                Utils.log("主域名异常，从备用地址获取数据完成" + backupResult.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
                Utils.log("备用的地址也失败了！");
            }
        }
        // backupResult stays null when the backup request fails, and deal3ARegisterResult turns a
        // null reply into the network time check.
        return deal3ARegisterResult(substring, backupResult, mac, uid,
                sharedAAA, sdkVersion, type, isOnline, initApplicationParameter, extra);
    }

    private boolean deal3ARegisterResult(String AAAaddress,
                                         JSONObject backAddressResult, String mac, String uid,
                                         SharedPreferences sharedAAA, int sdkVersion, int type,
                                         int isOnline, VKPortalImple.initApplicationParameter initApplicationParameter,
                                         String extra) {
        if (backAddressResult == null) {
            return isGetNetTime(mac, uid, sharedAAA, sdkVersion, type, isOnline, initApplicationParameter, extra);
        } else {
            try {
                Utils.log("开始处理结果 " + backAddressResult.toString());
                // A reply without an integer status raises JSONException, which ends the flow with
                // false.
                int status = backAddressResult.getInt("status");
                Utils.log("status== "+status);
                Utils.log("判断服务器中返回的值中是否包含时间这个字段");
                // The test runs on the whole JSON text, so the key is read whenever that text
                // appears anywhere in the reply.
                if (backAddressResult.toString().contains("current_time")){
                    Utils.log("包含");
                    currentTime = backAddressResult.getString("current_time");
                }else {
                    Utils.log("不包含");
                }
                Utils.log("currentTime== "+currentTime);
                // Status 0 carries a group address under "aaa", status 1 is reported as error
                // 20000, and any other value falls back to the default addresses.
                if (0 == status) {
                    Utils.log("成功拿到分组3A地址");
                    String AAA3Address = backAddressResult.getString("aaa");
                    Utils.log("分组3A地址=" + AAA3Address);
                    // The stripped list and the new address go into the cache, then the list is
                    // read back and stripped the same way as in isGet3ARegisterAddress before
                    // being resolved into IpInfo entries.
                    Utils.set3AAddressCache(AAAaddress, AAA3Address, this.sharedAAA);
                    String newAAAaddress = this.sharedAAA.getString("grouping_address_new", null);
                    String AAAaddress_task =
                        newAAAaddress.substring(Constant.IP_PORT_LIST.length() + 6,
                                newAAAaddress.length() - 3);
                    Utils.log("AAAaddress=="+AAAaddress_task);
                    ArrayList<IpInfo> address = Utils.getResolveAddress(AAAaddress_task);
                    Utils.log("开始检查3A注册是否成功");
                    // A list with one entry has no second address, which is handled below as a
                    // second address that does not exist.
                    String address1 = address.get(0).getIp().trim();
                    String address2 = address.size() > 1 ? address.get(1).getIp().trim() : null;
                    Utils.log("第一个地址是="+address1);
                    Utils.log("第二个地址是="+address2);
                    ip1 = Utils.domain2ip(address1);
                    Utils.log("ip1="+ip1);
                    if (!TextUtils.isEmpty(ip1)) {
                        // When the first address resolves and need_backup_register returns false,
                        // whether_can_cached decides the result; otherwise the second address is
                        // resolved.
                        if (need_backup_register(mac)){
                            Utils.log("新地址1注册失败，需要使用新地址2注册");
                        }else {
                            Utils.log("新地址1注册失败，不需要使用新地址2注册");
                            return new VKPortalImple().whether_can_cached(sharedAAA, sdkVersion, type,initApplicationParameter,extra);

                        }
                    }
                    ip2 = address2 == null ? null : Utils.domain2ip(address2);
                    Utils.log("ip2="+ip2);
                    Utils.log("新地址1注册结果：3A注册失败，使用新地址2注册");
                    // Both branches from here return false; they differ only in what is logged.
                    if (TextUtils.isEmpty(ip2)) {
                        Utils.log("第二个地址不存在");
                        return false;// 未获取到第二个地址
                    } else {
                        Utils.log("新地址2注册结果：3A注册失败");
                        return false;
                    }
                } else if (1 == status) {
                    Utils.log("错误1，需要返回错误码于20000");
                    VKErrorMessageUtil.setMessageInfo(20000);
                    initApplicationParameter.setRegisterState(false);
                    return false;
                } else {
                    isNoResponse = false;
                    return registerUserByDefault(mac, uid, sharedAAA,
                            sdkVersion, type, initApplicationParameter, extra);
                }
            } catch (JSONException e) {
                // A missing "status" or "aaa" key lands here and returns false without setting an
                // error code or the register state.
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * b is false on every path, so the result is false unless need_backup_register returns false
     * and whether_can_cached decides instead.
     */
    private boolean registerUserByDefault(String mac, String uid,
                                          SharedPreferences sharedAAA, int sdkVersion,
                                          int type, VKPortalImple.initApplicationParameter initApplicationParameter,
                                          String extra) {
        boolean b = false;
        // 缓存默认地址以及端口号
        Utils.cacheDefault3AAddress(mMainAddress,mSecondAddress, 8095, this.sharedAAA);
        Utils.log("将主备域名转化为IP地址");
        ip1 = Utils.domain2ip(mMainAddress);
        if (!TextUtils.isEmpty(ip1)) {
            Utils.log("使用默认主地址进行注册 ip1="+ip1);
            b = false;
            Utils.log("主默认地址注册  " + String.valueOf(b));
        }
        if (need_backup_register(mac)) {
            Utils.log("内置主域名注册失败，需要使用默认备用地址进行注册");
            ip2 = Utils.domain2ip(mSecondAddress);
            if (!TextUtils.isEmpty(ip2)) {
                Utils.log("使用默认备用地址进行注册  ip2="+ip2);
                Utils.log("备用默认地址注册 " + String.valueOf(b));
            }
        }else {
            Utils.log("内置主域名注册失败，不需要使用默认备用地址进行注册");
            return new VKPortalImple().whether_can_cached(sharedAAA, sdkVersion, type,initApplicationParameter,extra);
        }
        return b;
    }

    // 判断是否需要重新注册
    private boolean need_backup_register(String uid) {
        // Both callers pass the mac as uid. When no stored registration reply contains ERROR_CODE
        // the backup step is wanted; otherwise saveMianErrorMsge decides from that reply and the
        // mac.
        if (VKConstant.strAAARegisterInfo != null
                && VKConstant.strAAARegisterInfo.contains("ERROR_CODE")) {
            return VKErrorMessageUtil.saveMianErrorMsge(VKConstant.strAAARegisterInfo, uid);

        } else {
            return true;
        }
    }
}
