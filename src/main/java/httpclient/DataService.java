/*
 * Talks to the score server over HTTP: each static method opens a new client and POSTs a form
 * whose single field json holds a JSON object or array. It then reads the whole reply body and
 * parses it as JSON. The methods share only the base URL in path and keep no other state, so they
 * can be called in any order. They block on the network and pass any I/O, HTTP or JSON error to
 * the caller through throws Exception.
 */
package httpclient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import savadata.highplaylogs;
import savadata.userinfo;

public class DataService {
	/**
	 * Base URL; each method appends its endpoint name to it. The system property score.server
	 * points it at another server.
	 */
	private static String path = System.getProperty("score.server", "http://203.0.113.6/include/game/index.php/newgame/");
	
	/**
	 * Registers the player and returns the userno the server assigns, read from the reply's userno
	 * field; a reply without that field makes getInt throw JSONException.
	 */
	public static int setuserinfo(userinfo user) throws Exception{
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(path + "regist");
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		JSONObject param = new JSONObject();
		param.put("name", user.name);
		param.put("userno", user.userno);
		param.put("jifeng", user.jifeng);
		param.put("lasttime", user.lasttime);
		param.put("createtime", user.createtime);
		// All fields travel form-encoded as UTF-8 text in one json parameter, so the server
		// decodes that parameter rather than separate form fields.
		nvps.add(new BasicNameValuePair("json", param.toString()));
		httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
		HttpResponse response = httpClient.execute(httppost);
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			System.out.println("Response content length: "+ entity.getContentLength());
		}
		byte[] data = StreamTool.readInputStream(entity.getContent());
		// The body is decoded with the platform default charset, not the UTF-8 used for the
		// request.
		String json = new String(data);
		JSONObject obj = new JSONObject(json);
		int userno = obj.getInt("userno");
		return userno;
	}
	
	/**
	 * Uploads one level result to rememberlogs and builds a new record: bitPrecnet, jiangzhan and
	 * classes come from the server's reply, guanka and highjifeng are copied from the argument,
	 * isupload is set to 1 and useID keeps its default.
	 */
	public static highplaylogs setplaylogs(highplaylogs playlog) throws Exception{
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(path + "rememberlogs");
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		JSONObject param = new JSONObject();
		param.put("userID", playlog.useID);
		param.put("jifeng", playlog.highjifeng);
		param.put("guanka", playlog.guanka);
		// The request sends this value as jiangzhang but the reply is read as jiangzhan; the two
		// keys are independent, so changing one does not change the other.
		param.put("jiangzhang", playlog.jiangzhan);
		param.put("bitPrecnet", playlog.bitPrecnet);
		param.put("classes", playlog.classes);
		nvps.add(new BasicNameValuePair("json", param.toString()));
		httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
		HttpResponse response = httpClient.execute(httppost);
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			System.out.println("Response content length: "+ entity.getContentLength());
		}
		highplaylogs getPlay = new highplaylogs();
		byte[] data = StreamTool.readInputStream(entity.getContent());
		String json = new String(data);
		JSONObject obj = new JSONObject(json);
		getPlay.bitPrecnet = obj.getDouble("bitPrecnet");
		getPlay.jiangzhan = obj.getInt("jiangzhan");
		getPlay.classes = obj.getInt("classes");
		getPlay.guanka = playlog.guanka;
		getPlay.isupload = 1;
		getPlay.highjifeng = playlog.highjifeng;
		return getPlay;
	}
	
	/**
	 * Same exchange as setplaylogs but against insertlog, and classes is copied from the argument
	 * instead of taken from the reply, so the reply needs only bitPrecnet and jiangzhan.
	 */
	public static highplaylogs setplaylogs2(highplaylogs playlog) throws Exception{
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(path + "insertlog");
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		JSONObject param = new JSONObject();
		param.put("userID", playlog.useID);
		param.put("jifeng", playlog.highjifeng);
		param.put("classes", playlog.classes);
		param.put("guanka", playlog.guanka);
		param.put("jiangzhang", playlog.jiangzhan);
		param.put("bitPrecnet", playlog.bitPrecnet);
		nvps.add(new BasicNameValuePair("json", param.toString()));
		httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
		HttpResponse response = httpClient.execute(httppost);
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			System.out.println("Response content length: "+ entity.getContentLength());
		}
		highplaylogs getPlay = new highplaylogs();
		byte[] data = StreamTool.readInputStream(entity.getContent());
		String json = new String(data);
		JSONObject obj = new JSONObject(json);
		getPlay.bitPrecnet = obj.getDouble("bitPrecnet");
		getPlay.jiangzhan = obj.getInt("jiangzhan");
		getPlay.guanka = playlog.guanka;
		getPlay.classes = playlog.classes;
		getPlay.isupload = 1;
		getPlay.highjifeng = playlog.highjifeng;
		return getPlay;
	}
	
	/**
	 * Uploads a batch as one JSON array and returns one record per element of the reply array, so
	 * the result's length follows the server, not the input; an empty input still posts [].
	 */
	public static ArrayList<highplaylogs> postuploadlogs(ArrayList<highplaylogs> playlogs) throws Exception{
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(path + "rememberalllogs");
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		JSONArray jsonarr = new JSONArray();
		for(highplaylogs hplaylog:playlogs){
			JSONObject param = new JSONObject();
			param.put("userID", hplaylog.useID);
			param.put("jifeng", hplaylog.highjifeng);
			param.put("classes", hplaylog.classes);
			param.put("guanka", hplaylog.guanka);
			param.put("jiangzhang", hplaylog.jiangzhan);
			param.put("bitPrecnet", hplaylog.bitPrecnet);
			jsonarr.put(param);
		}
		nvps.add(new BasicNameValuePair("json", jsonarr.toString()));
		httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
		HttpResponse response = httpClient.execute(httppost);
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			System.out.println("Response content length: "+ entity.getContentLength());
		}
		byte[] data = StreamTool.readInputStream(entity.getContent());
		String json = new String(data);
		JSONArray arr = new JSONArray(json);
		ArrayList<highplaylogs> uploadplaylogs = new ArrayList<highplaylogs>();
		// Each reply element must carry bitPrecnet, jiangzhan, guanka, jifeng and classes; jifeng
		// fills highjifeng, and useID is left unset.
		for (int i = 0; i < arr.length(); i++) {
			highplaylogs getPlay = new highplaylogs();
			getPlay.bitPrecnet = arr.getJSONObject(i).getDouble("bitPrecnet");
			getPlay.jiangzhan = arr.getJSONObject(i).getInt("jiangzhan");
			getPlay.guanka = arr.getJSONObject(i).getInt("guanka");
			getPlay.highjifeng = arr.getJSONObject(i).getInt("jifeng");
			getPlay.classes = arr.getJSONObject(i).getInt("classes");
			getPlay.isupload = 1;
			uploadplaylogs.add(getPlay);
		}
		return uploadplaylogs;
	}

	/**
	 * Asks isopenad with an empty form and returns true only when isopen is positive: isopen 1
	 * gives true, 0 or -1 gives false.
	 */
	public static boolean isOpenad() throws Exception{
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(path + "isopenad");
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
		HttpResponse response = httpClient.execute(httppost);
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			System.out.println("Response content length: "+ entity.getContentLength());
		}
		byte[] data = StreamTool.readInputStream(entity.getContent());
		String json = new String(data);
		JSONObject obj = new JSONObject(json);
		int isopen = obj.getInt("isopen");
		return isopen > 0;
	}
}
