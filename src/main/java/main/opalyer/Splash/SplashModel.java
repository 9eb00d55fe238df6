/*
 * Talks to the payment backend in a fixed order: getCfgInfo downloads the endpoint paths into
 * OrgConfigPath, and every other method takes its URL from there, so it has to run before them.
 * getCode and getUserATs fetch a code and a token/timestamp pair, getGenerateOrder creates an
 * order from them, quertOrder reads an order report and sendServerNotry reports a purchase. Each
 * request is signed by joining parameters as key=value pairs, appending a fixed suffix and hashing
 * the text with LSign.getFileMD5. Errors are caught and become a null or failure result instead of
 * being thrown.
 */
package main.opalyer.Splash;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import main.box.logical.LSign;
import main.opalyer.network.data.DParamValue;
import main.opalyer.network.data.UrlParam;
import main.opalyer.network.orgokhttp.webfac.DefaultHttp;
import main.opalyer.rbrs.utils.DeviceUtils;
import main.opalyer.rbrs.utils.OrgConfigPath;
import main.opalyer.rbrs.utils.TimeUtils;
import main.opalyer.root.orglog.OLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashModel {

    private String TAG = "SplashModel";


    /**
     * Returns "OK" once all six paths are stored, or null on any failure. Keys are read one at a
     * time, so when a later key is missing the JSONException leaves the earlier OrgConfigPath
     * fields already overwritten.
     */
    public String getCfgInfo() {

        String result = null;
        // Left empty, so the request carries nothing beyond what orgBaseUrl already contains.
        HashMap<String, String> param = new HashMap<>();
        try {
         String jsw =    new DefaultHttp()
                    .createGet()
                    .url(OrgConfigPath.orgBaseUrl)
                    .setParam(param)
                    .getResultSynBeString();

            JSONObject js = new JSONObject(jsw);
            OrgConfigPath.pathGenerate = js.getString("create_order");
            OrgConfigPath.pathGetCode = js.getString("get_code");
            OrgConfigPath.pathGetUserATs = js.getString("get_token_and_ts");
            OrgConfigPath.pathNotify = js.getString("android_huantv_callback");
            OrgConfigPath.pathQueryOrder = js.getString("get_goods_report");
            OLog.d("-------SplashModel----getCfgInfo","pathNotify  "+OrgConfigPath.pathNotify);

            OrgConfigPath.PayCallback = js.getString("android_google_callback");
            result = "OK";
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }


    /**
     * Returns data.code when status is 1, otherwise null; a network or parse failure also yields
     * null.
     */
    public String getCode(String uid, String channel_id) {
        // Seconds, not milliseconds; this one value feeds both the time parameter and the signed
        // text, so the two always agree.
        long ts = TimeUtils.getCurTimeMills() / 1000;
        List<DParamValue> dParamValues = new ArrayList<>();
        dParamValues.add(new DParamValue("alone", "android"));
        HashMap<String, String> param = new HashMap<>();
        param.put("uid", uid);
        param.put("time", ts + "");
        param.put("channel_id", channel_id);
        param.put("game_id", "829584");

        // Signed text lists channel_id, game_id, time and uid in that order, e.g.
        // channel_id=7&game_id=829584&time=1000&uid=42 followed by the suffix; source, plat_name
        // and paltform are added after hashing and are not part of it.
        StringBuffer s = new StringBuffer();
        s.append("channel_id=" + channel_id + "&game_id=829584&time=" + ts + "&" + "uid=" + uid);
        s.append("SIGN_SECRET_PLACEHOLDER");

        String sign =  LSign.getFileMD5(s.toString());
        param.put("source", "google_play");
        param.put("plat_name", "google_play");
        param.put("paltform", "2");
        String call = null;
        try {
            param.put("sign", sign);
            // Uses the encrypting POST builder; alone=android goes through setExpress rather than
            // into the signed param map.
            call = new DefaultHttp().createPostEncrypt()
                    .url(OrgConfigPath.pathGetCode)
                    .setExpress(UrlParam.getHashValues(dParamValues))
                    .setParam(param)
                    .getResultSynBeString();
            OLog.i("------SplashModel--getCode---"," getCode "+call);
            JSONObject js = new JSONObject(call);
            int status = js.getInt("status");
            if(status == 1){
               return  js.getJSONObject("data").getString("code");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns {token, ts} from the data object when status is 1, otherwise null; both stay
     * strings, matching the token and ts parameters of getGenerateOrder and sendServerNotry.
     */
    public String[] getUserATs(String channel_id) {


        long ts = TimeUtils.getCurTimeMills() / 1000;
        // Left empty, so setExpress receives no extra values here.
        List<DParamValue> dParamValues = new ArrayList<>();
        HashMap<String, String> param = new HashMap<>();
        param.put("channel_id", channel_id);
        param.put("game_id", "829584");
        param.put("time", ts + "");
        StringBuffer s = new StringBuffer();
        s.append("channel_id=" + channel_id + "&game_id=829584&time=" + ts);
        s.append("SIGN_SECRET_PLACEHOLDER");
        String sign = LSign.getFileMD5(s.toString());
        param.put("sign", sign);
        try {
           String jsw =  new DefaultHttp().createGet()
                    .url(OrgConfigPath.pathGetUserATs)
                    .setExpress(UrlParam.getHashValues(dParamValues))
                    .setParam(param)
                    .getResultSynBeString();
            OLog.i("------SplashModel--getUserATs---"," getUserATs "+jsw);
            JSONObject js = new JSONObject(jsw);
            int status = js.getInt("status");
            if(status == 1){
                JSONObject data = js.getJSONObject("data");
                String token =   data.getString("token");
                String tss = data.getString("ts");
                return new String[]{token,tss};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates an order for goods_id 9999 and returns {order, price, goods_name}. The array is
     * never null: on a status other than 1 or an exception all three slots stay null, so callers
     * must test res[0] rather than the array itself.
     */
    public String[] getGenerateOrder(String code, String token, String channel_id, String ts, String goods_num) {

        List<DParamValue> dParamValues = new ArrayList<>();

        dParamValues.add(new DParamValue("alone", "android"));
        HashMap<String, String> param = new HashMap<>();
        param.put("ts", ts + "");
        param.put("token", token);
        param.put("code", code);
        param.put("game_id", "829584");
        param.put("goods_id", "9999");
        param.put("goods_num", goods_num);
        param.put("channel_id", channel_id);
        param.put("channel_type", "2");

        // Pairs are appended in alphabetical key order, channel_id through ts, and here a & also
        // separates ts from the suffix, unlike the other methods; any change to order or
        // separators changes the hash.
        StringBuffer s = new StringBuffer();

        s.append("channel_id=" + channel_id);
        s.append("&channel_type=2");
        s.append("&code=" + code);
        s.append("&game_id=829584");
        s.append("&goods_id=" + "9999");
        s.append("&goods_num=" + goods_num);
        s.append("&token=" + token);
        s.append("&ts=" + ts);
        s.append("&" + "ORDER_SECRET_PLACEHOLDER");
        String sign = LSign.getFileMD5(s.toString());
        // ip_addr carries the device id and is added after hashing, so it is outside the signed
        // text.
        param.put("ip_addr", DeviceUtils.getdeviceId());
        param.put("sign", sign);
        String call = null;

        String[] res = new String[3];
        try {

            call = new DefaultHttp().createPostEncrypt()
                    .url(OrgConfigPath.pathGenerate)
                    .setExpress(UrlParam.getHashValues(dParamValues))
                    .setParam(param)
                    .getResultSynBeString();
            JSONObject js = new JSONObject(call);
            OLog.i("--------SplashModel--getGenerateOrder---","----getGenerateOrder "+js);
            int status = js.getInt("status");
            if (status == 1) {
                JSONObject data = js.getJSONObject("data");
                res[0] = data.getString("order");
                res[1] = data.getString("price");
                res[2] = data.getString("goods_name");
                return res;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Returns the first element of the data array as a string when status is 1, otherwise null.
     */
    public String quertOrder(String uid, String channel_id) {
        HashMap<String, String> param = new HashMap<>();
        param.put("uid", uid);
        param.put("plat_id", channel_id);
        param.put("goods_id", "1");
        param.put("gindex", "829584");

        List<DParamValue> dParamValues = new ArrayList<>();
        // The same four pairs go both into param and, through setExpress, into the express values.
        dParamValues.add(new DParamValue("uid", uid));
        dParamValues.add(new DParamValue("plat_id", channel_id));
        dParamValues.add(new DParamValue("goods_id", "1"));
        dParamValues.add(new DParamValue("gindex", "829584"));
        StringBuffer s = new StringBuffer();
        // This signed text keeps the order uid, plat_id, goods_id, gindex rather than alphabetical
        // order.
        s.append("uid=" + uid + "&plat_id=" + channel_id + "&goods_id=1&gindex=829584");
        s.append("SIGN_SECRET_PLACEHOLDER");
        String sign = LSign.getFileMD5(s.toString());
        String call = null;
        String res = null;
        try {
            param.put("sign", sign);
              call =    new DefaultHttp().createGet()
                    .url(OrgConfigPath.pathQueryOrder)
                    .setExpress(UrlParam.getHashValues(dParamValues))
                    .setParam(param)
                    .getResultSynBeString();
            JSONObject js = new JSONObject(call);
            int status = js.getInt("status");
            if (status == 1) {
                JSONArray dd = js.getJSONArray("data");
                res = dd.getString(0);

                if (!TextUtils.isEmpty(res)) {

                    Integer.valueOf(res).intValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Reports a purchase and returns 1 when the reply has status 1, or 2 for any other status, a
     * network error or an unparsable reply.
     */
    public int sendServerNotry(String code,
                               String token,
                               String channel_id,
                               String ts,
                               String uid,
                               String cgOreder,
                               String googleOrder,
                               int jiage,
                               String googID) {
        StringBuffer s = new StringBuffer();

        s.append("token=" + token + "&ts=" + ts + "&gindex=829584");
        s.append("&cg_order_id=" + cgOreder + "&trade_no=" + googleOrder + "&ext=" + uid);
        // jiage is divided by 100 with integer division, so 199 gives coin_num 1 while total_fee
        // carries the full 199; the sign covers coin_num but not total_fee, goods_id or
        // channel_type.
        s.append("&plat_id=" + channel_id + "&coin_num=" + jiage / 100 + "&code=" + code);
        s.append("SIGN_SECRET_PLACEHOLDER");
        String sign = LSign.getFileMD5(s.toString());
        HashMap<String, String> param = new HashMap<>();
        param.put("token", token);
        param.put("ts", ts);
        param.put("gindex", "829584");
        param.put("cg_order_id", cgOreder);
        param.put("trade_no", googleOrder);
        param.put("ext", uid);
        param.put("plat_id", channel_id);
        param.put("coin_num", jiage / 100 + "");
        param.put("code", code);
        param.put("sign", sign);
        param.put("goods_id", "9999");
        param.put("channel_type", "2");
        param.put("total_fee", jiage + "");
        String call = null;
        try {
            // Plain GET with no express values, unlike the other order requests.
            call = new DefaultHttp()
                    .createGet()
                    .url(OrgConfigPath.PayCallback)
                    .setParam(param)
                    .getResultSynBeString();

            JSONObject js = new JSONObject(call);
            int status = js.getInt("status");
            if (status == 1) {
                OLog.d("DSDS", "购买上报成功");
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        OLog.d("DSDS", "购买上报失败");

        return 2;
    }

}
