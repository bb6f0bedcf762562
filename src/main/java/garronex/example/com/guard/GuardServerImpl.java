/*
 * Turns server JSON responses into Brick objects or lists of Bricks for the GuardServer interface.
 * Every method follows the same path: it creates an empty result, passes the raw json text and a
 * new anonymous callback to the shared jsonClient, and returns the result. The callback is the
 * only code that fills that result, and each method maps its own response keys onto Brick setters.
 * Many responses carry a "data" member that is read as text and parsed a second time with
 * JSONTokener. List methods wrap their parsing in try/catch, so a bad entry cuts the list short;
 * most single-object methods let JSONException leave the callback.
 */
package garronex.example.com.guard;

import android.content.Context;

import garronex.example.com.entity.Brick;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GuardServerImpl implements GuardServer {
	/**
	 * The only field. Every method shares this client. Each call gets its own result object and
	 * callback, so nothing else is kept between calls.
	 */
	ZhangZhen_ jsonClient = new ZhangZhen_Impl();

	@Override
	public List<Brick> getjson_my_order_list(String json, Context context)
	 throws Exception{
		// The list is final so the anonymous callback can add to it. The return hands back this
		// same list, which holds entries only once the callback has run.
		final List<Brick> aaa = new ArrayList<Brick>();
 			this.jsonClient.sugar_getJson_ONE(json,new ZhangZhen_.sugar_JsonCallback() {
	 			@Override
	 			public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
	 				try{
	 					// The response must have a top-level "order_list" array, and only each
	 					// entry's "username" is kept, stored as the title. Any failure jumps to
	 					// the empty catch and keeps the entries added so far. For example, if the
	 					// third of three entries lacks "username", the list holds two Bricks.
	 					JSONArray aa = jsonObject.getJSONArray("order_list");
						for(int i=0;i<aa.length();i++){
		 					Brick abc1 = new Brick();
		 					JSONObject aa1 = null;
		 					
		 						aa1=aa.getJSONObject(i);
		 						abc1.setTitle(aa1.getString("username"));
			 					aaa.add(abc1);
			 				}
						} catch (Exception ee){
				 					
				 		}
		 					

	 			}
 			});
 			return aaa;
 	
	}

	@Override
	public Brick wql_json_sitevisitor(String json) throws Exception{
		// Reads the visitor response: message and code from the top level, then webuser_id and
		// identity from the nested "data" object.
		final Brick bb = new Brick();
			
 			this.jsonClient.sugar_getJson_ONE(json,new ZhangZhen_.sugar_JsonCallback() {

	 			@Override
	 			public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
	 				// Message and code are set before "data" is parsed, so if a later step throws
	 				// they are already on bb.
	 				bb.setMessage(jsonObject.getString("message"));
	 				bb.setCode(jsonObject.getString("code"));
	 					// On Android, getString turns a nested object into its JSON text and
	 					// returns a plain string as it is. Either way the tokenizer below can
	 					// parse the text. If "data" does not parse to an object, the cast throws
	 					// ClassCastException. Nothing here catches it, and no JSONException is
	 					// caught either.
	 					String b  = jsonObject.getString("data");
	 					JSONObject aa1 = null;
	 						JSONTokener jsonParser = new JSONTokener(b);
	 						aa1=(JSONObject) jsonParser.nextValue();
	 				 					bb.setWebuser_id(aa1.getString("webuser_id"));
	 				 					bb.setIdentity(aa1.getString("identity"));
	 			}
 			});
 			return bb;
	
	} 
	 
	@Override
	public Brick wql_json_verify_login(String json) throws Exception{
		
		// Login verification result: status, webuser_id, msg and identity are required inside
		// "data"; only "card" is optional.
		final Brick bb = new Brick();
			
 			this.jsonClient.sugar_getJson_ONE(json,new ZhangZhen_.sugar_JsonCallback() {

	 			@Override
	 			public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
	 				bb.setMessage(jsonObject.getString("message"));
	 				bb.setCode(jsonObject.getString("code"));
	 					String b  = jsonObject.getString("data");
	 					JSONObject aa1 = null;
	 						JSONTokener jsonParser = new JSONTokener(b);
	 						aa1=(JSONObject) jsonParser.nextValue();
	 				 					bb.setStatus(aa1.getString("status"));
	 				 					bb.setWebuser_id(aa1.getString("webuser_id"));
	 				 					bb.setMsg(aa1.getString("msg"));
	 				 					bb.setIdentity(aa1.getString("identity"));
	 				 					// "card" may be absent. The catch ignores that, so idcard
	 				 					// stays unset and the fields set above are kept.
	 				 					try {
	 				 						bb.setIdcard(aa1.getString("card"));
	 				 					} catch (Exception e) { 
	 				 						
	 				 					}
	 			}
 			});
 			return bb;
 	
	
	} 
	 
	@Override
	public Brick wql_json_logout(String json) throws Exception{
		
		// Logout keeps message and code from the top level and only "status" from the nested data.
		final Brick bb = new Brick();
			
 			this.jsonClient.sugar_getJson_ONE(json,new ZhangZhen_.sugar_JsonCallback() {

	 			@Override
	 			public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
	 				bb.setMessage(jsonObject.getString("message"));
	 				bb.setCode(jsonObject.getString("code"));
	 					String b  = jsonObject.getString("data");
	 					JSONObject aa1 = null;
	 						JSONTokener jsonParser = new JSONTokener(b);
	 						aa1=(JSONObject) jsonParser.nextValue();
	 				 					bb.setStatus(aa1.getString("status"));
	 			}
 			});
 			return bb;
 	
	
	} 
	 
	@Override
	public Brick wql_json_register(String json) throws Exception{
		
		// Registration keeps message, code, and the "msg" and "status" found inside data.
		final Brick bb = new Brick();
			
 			this.jsonClient.sugar_getJson_ONE(json,new ZhangZhen_.sugar_JsonCallback() {

	 			@Override
	 			public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
	 				bb.setMessage(jsonObject.getString("message"));
	 				bb.setCode(jsonObject.getString("code"));
	 					String b  = jsonObject.getString("data");
	 					JSONObject aa1 = null;
	 						JSONTokener jsonParser = new JSONTokener(b);
	 						aa1=(JSONObject) jsonParser.nextValue();
	 				 					bb.setMsg(aa1.getString("msg"));
	 				 					bb.setStatus(aa1.getString("status"));
	 			}
 			});
 			return bb;
 	
	
	} 
	
	@Override
	public Brick wql_json_department(String json) throws Exception{
		// Builds a two-level department tree from "data". "first" is an array of {id, name},
		// stored as Image1/Image2 in bb's B_a list. "second" is an object keyed by those ids, and
		// each key holds an array of {r_id, r_sname}. The second level goes into bb's mapsecond.
		final Brick bb = new Brick();
 			this.jsonClient.sugar_getJson_ONE(json,new ZhangZhen_.sugar_JsonCallback() {

	 			@Override
	 			public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
	 				// Keyed by the first-level id. Each value is a Brick whose B_a list holds that
	 				// id's second-level entries.
	 				final Map<String, Brick> a = new HashMap<String, Brick>();
	 				String b  = jsonObject.getString("data");
					JSONTokener jsonParser = new JSONTokener(b);
					JSONObject aa1 = (JSONObject) jsonParser.nextValue();
					JSONArray aa = null;
					try {
						 aa = aa1.getJSONArray("first");
						 final List<Brick> aaa = new ArrayList<Brick>();
						 // "second" is looked up once, before the loop. If it is missing, nothing
						 // is added at all.
						 JSONObject aa1dd = aa1.getJSONObject("second");
						for(int i=0;i<aa.length();i++){
		 					 Brick abc1 = new Brick();
		 					JSONObject aa11 = aa.getJSONObject(i);
		 					String str_id = aa11.getString("id");
		 					 abc1.setImage1(str_id);
		 					 abc1.setImage2(aa11.getString("name"));
		 					aaa.add(abc1);
		 					
		 					// second-level entries keyed by the first-level id
		 					final List<Brick> aaab = new ArrayList<Brick>();
		 					 // Every first-level id must have an array under "second". One missing
		 					 // key throws, and the catch below then leaves bb without both list
		 					 // and map.
		 					 JSONArray aa1d = aa1dd.getJSONArray(str_id);
		 					 
		 					 // A new holder per first-level entry; only its B_a list is used.
		 					 final Brick abc1_second = new Brick();
		 					for(int j=0;j<aa1d.length();j++){
			 					JSONObject aa1da = aa1d.getJSONObject(j);
			 					final Brick abc1_2 = new Brick();
			 					abc1_2.setImage1(aa1da.getString("r_id"));
			 					abc1_2.setImage2(aa1da.getString("r_sname"));
			 					aaab.add(abc1_2);
			 					
			 				}
		 					abc1_second.setB_a(aaab);
		 					// If two first-level entries share an id, put replaces the earlier
		 					// holder, while the B_a list keeps both entries.
		 					a.put(str_id, abc1_second);
		 				}
		 				// The list and map are attached only after the whole loop succeeds, so bb
		 				// gets either both or neither.
		 				bb.setB_a(aaa);
		 				
		 				bb.setMapsecond(a);
		 				
		 					
					} catch (Exception e) {
						
						// The message is read and discarded. bb comes back with no department
						// data, and its message and code were never read by this method.
						e.getMessage();

					}
					
	 			}
 			});
 			return bb;
 	}
	
	
	@Override
	public Brick wql_json_home(String json) throws Exception{
		// Home screen data. Three arrays in "data" fill three lists: "inform" into B_a, "touti"
		// into B_b, and "channel" (each with its own "sub" entries) into B_c. Only code is read
		// from the top level.
		final Brick bb = new Brick();
 			this.jsonClient.sugar_getJson_ONE(json,new ZhangZhen_.sugar_JsonCallback() {

	 			@Override
	 			public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
	 				bb.setCode(jsonObject.getString("code"));
	 				String b  = jsonObject.getString("data");
					JSONTokener jsonParser = new JSONTokener(b);
					JSONObject aa1 = (JSONObject) jsonParser.nextValue();
					// Each inform entry needs name, is_read, img, id and a "power" member. Any
					// missing key throws out of the callback.
					JSONArray aa = aa1.getJSONArray("inform");
					final List<Brick> aaa = new ArrayList<Brick>();
					
					for(int i=0;i<aa.length();i++){
	 					Brick abc1 = new Brick();
	 					JSONObject aa11 = aa.getJSONObject(i);
	 					abc1.setName(aa11.getString("name"));
	 					abc1.setIs_read(aa11.getBoolean("is_read"));
	 					abc1.setImg(aa11.getString("img"));
	 					abc1.setId(aa11.getString("id"));
	 					// "power" is itself a JSON object holding three booleans. It is read as
	 					// text and re-parsed, the same way as "data".
	 					String b_1  = aa11.getString("power");
	 					
						JSONTokener jsonParser1 = new JSONTokener(b_1);
						JSONObject aa12 = (JSONObject) jsonParser1.nextValue();
						abc1.setComment(aa12.getBoolean("comment"));
						abc1.setLike(aa12.getBoolean("like"));
						abc1.setPraise(aa12.getBoolean("praise"));
						aaa.add(abc1);
					}
					
					// B_a is set before "touti" is read. If "touti" is missing, bb keeps code and
					// the inform list, but B_b and B_c stay unset.
					bb.setB_a(aaa);
					
					// Reuses aa. Touti entries have exactly the inform shape.
					aa = aa1.getJSONArray("touti");
					final List<Brick> aaat = new ArrayList<Brick>();
					
					for(int i=0;i<aa.length();i++){
	 					Brick abc1 = new Brick();
	 					JSONObject aa11 = aa.getJSONObject(i);
	 					abc1.setName(aa11.getString("name"));
	 					abc1.setIs_read(aa11.getBoolean("is_read"));
	 					abc1.setImg(aa11.getString("img"));
	 					abc1.setId(aa11.getString("id"));
	 					String b_1  = aa11.getString("power");
	 					
						JSONTokener jsonParser1 = new JSONTokener(b_1);
						JSONObject aa12 = (JSONObject) jsonParser1.nextValue();
						abc1.setComment(aa12.getBoolean("comment"));
						abc1.setLike(aa12.getBoolean("like"));
						abc1.setPraise(aa12.getBoolean("praise"));
						aaat.add(abc1);
					}
					bb.setB_b(aaat);  // 头条
					
					
					// Channel entries carry only name and id themselves. Their children in "sub"
					// have the full inform shape, power included.
					aa = aa1.getJSONArray("channel");
					final List<Brick> aaatty = new ArrayList<Brick>(); // 所有栏目
					
					for(int i=0;i<aa.length();i++){
	 					Brick abc1 = new Brick();
	 					JSONObject aa11 = aa.getJSONObject(i);
	 					abc1.setName(aa11.getString("name"));
	 					abc1.setId(aa11.getString("id"));
	 					JSONArray aa_sub = aa11.getJSONArray("sub"); //  二级
	 					final List<Brick> aaa_sub = new ArrayList<Brick>();
	 					for(int t=0;t<aa_sub.length();t++){
		 					Brick abc1_sub = new Brick();
		 					JSONObject aa11_sub = aa_sub.getJSONObject(t);
		 					abc1_sub.setName(aa11_sub.getString("name"));
		 					abc1_sub.setIs_read(aa11_sub.getBoolean("is_read"));
		 					abc1_sub.setImg(aa11_sub.getString("img"));
		 					abc1_sub.setId(aa11_sub.getString("id"));
		 					String b_1_sub  = aa11_sub.getString("power");
		 					
							JSONTokener jsonParser1_sub = new JSONTokener(b_1_sub);
							JSONObject aa12_sub = (JSONObject) jsonParser1_sub.nextValue();
							abc1_sub.setComment(aa12_sub.getBoolean("comment"));
							abc1_sub.setLike(aa12_sub.getBoolean("like"));
							abc1_sub.setPraise(aa12_sub.getBoolean("praise"));
							aaa_sub.add(abc1_sub);
	 					}
	 					// The second-level list goes on the channel's own Brick as B_b. The
	 					// top-level bb uses B_b for touti instead.
	 					abc1.setB_b(aaa_sub);
						aaatty.add(abc1);
					}
					bb.setB_c(aaatty);  //  一级
					
					
			
	 			}
 			});
 			return bb;
 	
	}
	@Override
	public List<Brick> getjson_erji_list(String json,Context context) throws Exception{
		// Article list for one channel level, read from a top-level "data" array.
		final List<Brick> aaatty = new ArrayList<Brick>(); 
 		this.jsonClient.sugar_getJson_ONE(json,new ZhangZhen_.sugar_JsonCallback() {
	 		@Override
	 		public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
	 			try{
	 				JSONArray aa = jsonObject.getJSONArray("data");
					for(int i=0;i<aa.length();i++){
	 					Brick abc1 = new Brick();
	 					JSONObject aa11 = aa.getJSONObject(i);
	 					// getInt and getBoolean throw if a value cannot be converted. That lands
	 					// in the catch below and keeps the articles parsed so far.
	 					abc1.setImg_type(aa11.getInt("img_type"));
	 					abc1.setIs_webuser(aa11.getBoolean("is_webuser"));
	 					abc1.setPydate(aa11.getString("pydate"));
	 					abc1.setImg(aa11.getString("img"));
	 					abc1.setTitle(aa11.getString("title"));
	 					abc1.setAuthor(aa11.getString("author"));
	 					abc1.setRead_num(aa11.getInt("read_num"));
	 					abc1.setType(aa11.getInt("type"));
	 					abc1.setId(aa11.getString("id"));
						aaatty.add(abc1);
					}
					} catch (Exception ee){
				 					// The message is discarded and the partial list is returned
				 					// without any sign of error.
				 					ee.getMessage();
				 	
				 					}

	 			}
 			});
 			return aaatty;
 	}
	
	@Override
	public Brick wql_json_detail(String json) throws Exception{
		// Article detail. The like and praise flags and counts are kept as strings. The image
		// slots are reused for other data: guideimg goes to Image1, title to Image2, summary to
		// Image3.
		final Brick bb = new Brick();
			
 			this.jsonClient.sugar_getJson_ONE(json,new ZhangZhen_.sugar_JsonCallback() {

	 			@Override
	 			public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
	 				bb.setMessage(jsonObject.getString("message"));
	 				bb.setCode(jsonObject.getString("code"));
	 					String b  = jsonObject.getString("data");
	 					JSONObject aa1 = null;
	 					JSONTokener jsonParser = new JSONTokener(b);
	 						aa1=(JSONObject) jsonParser.nextValue();
	 				 					bb.setIs_like(aa1.getString("is_like"));
	 				 					bb.setRecordid(aa1.getString("recordid"));
	 				 					bb.setArticle_h5(aa1.getString("article_h5"));
	 				 					bb.setPraise_num(aa1.getString("praise_num"));
	 				 					bb.setLike_num(aa1.getString("like_num"));
	 				 					bb.setIs_praise(aa1.getString("is_praise"));
	 				 					bb.setImage1(aa1.getString("guideimg"));
	 				 					bb.setImage2(aa1.getString("title"));
	 				 					bb.setImage3(aa1.getString("summary"));
			
	 			}
 			});
 			return bb;
 	
	}
	

	@Override
	public List<Brick> getjson_mylike(String json,Context context) throws Exception{
		// Each liked article keeps id, pubdate and title. Parsing stops silently at the first bad
		// entry.
		final List<Brick> aaatty = new ArrayList<Brick>(); 
 		this.jsonClient.sugar_getJson_ONE(json,new ZhangZhen_.sugar_JsonCallback() {
	 		@Override
	 		public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
	 			try{
	 				JSONArray aa = jsonObject.getJSONArray("data");
					for(int i=0;i<aa.length();i++){
	 					Brick abc1 = new Brick();
	 					JSONObject aa11 = aa.getJSONObject(i);
	 			
	 					
	 					abc1.setId(aa11.getString("id"));
	 					abc1.setPubdate(aa11.getString("pubdate"));
	 					abc1.setTitle(aa11.getString("title"));
						aaatty.add(abc1);
					}
					} catch (Exception ee){
				 					
				 					}

	 			}
 			});
 			return aaatty;
 	}
	
	//获取个人具体信息 
	@Override
	public Brick wql_json_webuserinfo(String json) throws Exception{
		// Fills the profile fields (Wo_*) from "data". All eight keys are required, and they are
		// read as strings even when they hold counts.
		final Brick bb = new Brick();
 		
 			this.jsonClient.sugar_getJson_ONE(json,new ZhangZhen_.sugar_JsonCallback() {
	 			@Override
	 			public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
	 				bb.setMessage(jsonObject.getString("message"));
	 				bb.setCode(jsonObject.getString("code"));
	 					String b  = jsonObject.getString("data");
	 					JSONObject aa1 = null;
	 					JSONTokener jsonParser = new JSONTokener(b);
	 						aa1=(JSONObject) jsonParser.nextValue();
	 				 					bb.setWo_zhibu(aa1.getString("zhibu"));
				 					bb.setWo_article_num(aa1.getString("article_num"));
				 					bb.setWo_name(aa1.getString("name"));
				 					bb.setWo_img(aa1.getString("img"));
				 					bb.setWo_like(aa1.getString("like"));
				 					bb.setWo_article(aa1.getString("article"));
				 					bb.setWo_praise(aa1.getString("praise"));
				 					bb.setWo_comment(aa1.getString("comment"));
			 			}
 			});
 			return bb;
 	
	} 
	
	
	@Override
	public Brick wql_json_articlenum(String json) throws Exception{
		// Reads the four article-state values from data: published, returned, pending review and
		// draft. Each is stored as a string.
		final Brick bb = new Brick();
			
 			this.jsonClient.sugar_getJson_ONE(json,new ZhangZhen_.sugar_JsonCallback() {

	 			@Override
	 			public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
	 				bb.setMessage(jsonObject.getString("message"));
	 				bb.setCode(jsonObject.getString("code"));
	 					String b  = jsonObject.getString("data");
	 					JSONObject aa1 = null;
		 					JSONTokener jsonParser = new JSONTokener(b);
	 						aa1=(JSONObject) jsonParser.nextValue();
	 				 					bb.setFabu(aa1.getString("fabu"));
	 				 					bb.setTuihui(aa1.getString("tuihui"));
	 				 					bb.setDaishenhe(aa1.getString("daishenhe"));
	 				 					bb.setCungao(aa1.getString("cungao"));
			 			}
 			});
 			return bb;
 	
	} 
	
	@Override
	public List<Brick> getjson_myarticles_cungao(String json,Context context) throws Exception{
		// Draft articles. The server's "time" key is stored in the pubdate field.
		final List<Brick> aaatty = new ArrayList<Brick>(); 
 		this.jsonClient.sugar_getJson_ONE(json,new ZhangZhen_.sugar_JsonCallback() {
	 		@Override
	 		public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
	 			try{
	 				JSONArray aa = jsonObject.getJSONArray("data");
					for(int i=0;i<aa.length();i++){
	 					Brick abc1 = new Brick();
	 					JSONObject aa11 = aa.getJSONObject(i);
	 			
	 					
	 					abc1.setId(aa11.getString("id"));
	 					abc1.setPubdate(aa11.getString("time"));
	 					abc1.setTitle(aa11.getString("title"));
	 					
						aaatty.add(abc1);
					}
					} catch (Exception ee){
				 					
				 					}

	 			}
 			});
 			return aaatty;
 	}
	
	@Override
	public List<Brick> getjson_myarticles_daishenhe(String json,Context context) throws Exception{
		// Articles pending review. They add the review msg and status to the id, time and title
		// fields shared with drafts.
		final List<Brick> aaatty = new ArrayList<Brick>(); 
 		this.jsonClient.sugar_getJson_ONE(json,new ZhangZhen_.sugar_JsonCallback() {
	 		@Override
	 		public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
	 			try{
	 				JSONArray aa = jsonObject.getJSONArray("data");
					for(int i=0;i<aa.length();i++){
	 					Brick abc1 = new Brick();
	 					JSONObject aa11 = aa.getJSONObject(i);
	 			
	 					
	 					abc1.setId(aa11.getString("id"));
	 					abc1.setPubdate(aa11.getString("time"));
	 					abc1.setTitle(aa11.getString("title"));
	 					abc1.setMsg(aa11.getString("msg"));
	 					abc1.setStatus(aa11.getString("status"));
	 					
						aaatty.add(abc1);
					}
					} catch (Exception ee){
				 				

				 					}

	 			}
 			});
 			return aaatty;
 	}
	
	
	/**
	 * Returned articles. "back_cause" is stored in the msg field.
	 */
	@Override
	public List<Brick> getjson_myarticles_tuihui(String json,Context context) throws Exception{
		final List<Brick> aaatty = new ArrayList<Brick>(); 
 		this.jsonClient.sugar_getJson_ONE(json,new ZhangZhen_.sugar_JsonCallback() {
	 		@Override
	 		public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
	 			try{
	 				JSONArray aa = jsonObject.getJSONArray("data");
					for(int i=0;i<aa.length();i++){
	 					Brick abc1 = new Brick();
	 					JSONObject aa11 = aa.getJSONObject(i);
	 			
	 					
	 					abc1.setId(aa11.getString("id"));
	 					abc1.setPubdate(aa11.getString("time"));
	 					abc1.setTitle(aa11.getString("title"));
	 					abc1.setMsg(aa11.getString("back_cause"));
	 					
						aaatty.add(abc1);
					}
					} catch (Exception ee){
				 					
				 					}

	 			}
 			});
 			return aaatty;
 	}
	
	@Override
	public List<Brick> getjson_studyrecord(String json,Context context) throws Exception{
		// Study records are packed into generic slots: year goes to Image1, day to Image2, time to
		// Image3, duration to Image4, and articleid to Id.
		final List<Brick> aaatty = new ArrayList<Brick>(); 
 		this.jsonClient.sugar_getJson_ONE(json,new ZhangZhen_.sugar_JsonCallback() {
	 		@Override
	 		public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
	 			try{
	 				JSONArray aa = jsonObject.getJSONArray("data");
					for(int i=0;i<aa.length();i++){
	 					Brick abc1 = new Brick();
	 					JSONObject aa11 = aa.getJSONObject(i);
	 			
	 					
	 					abc1.setTitle(aa11.getString("title"));
						abc1.setImage1(aa11.getString("year"));
						abc1.setId(aa11.getString("articleid"));
						abc1.setImage3(aa11.getString("time"));
						abc1.setImage4(aa11.getString("duration"));
						abc1.setImage2(aa11.getString("day"));
						aaatty.add(abc1);
					}
					} catch (Exception ee){
				 					
				 					}

	 			}
 			});
 			return aaatty;
 	}
	
	
	@Override
	public Brick wql_json_addcomment(String json) throws Exception{
		// Result of posting a comment. The new comment's fields come from data: avatar to Image1,
		// addtime to Image2, content to Image3, praise to Image4, id to Image5, and the user name
		// as title.
		final Brick bb = new Brick();
			
 			this.jsonClient.sugar_getJson_ONE(json,new ZhangZhen_.sugar_JsonCallback() {

	 			@Override
	 			public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
	 				bb.setMessage(jsonObject.getString("message"));
	 				bb.setCode(jsonObject.getString("code"));
	 					String b  = jsonObject.getString("data");
	 					// The raw text of "data" is also kept in Wo_img, before it is parsed.
	 					bb.setWo_img(jsonObject.getString("data"));
	 					JSONObject aa1 = null;
		 					JSONTokener jsonParser = new JSONTokener(b);
	 						aa1=(JSONObject) jsonParser.nextValue();
	 				 						bb.setImage1(aa1.getString("web_user_img"));
					 					bb.setImage2(aa1.getString("addtime"));
					 					bb.setImage3(aa1.getString("content"));
					 					bb.setImage4(aa1.getString("praise"));
					 					bb.setImage5(aa1.getString("id"));
					 					bb.setTitle(aa1.getString("web_user_name"));
			 			}
 			});
 			return bb;
 	
	}
	
	@Override
	public List<Brick> getjson_mycomment(String json,Context context) throws Exception{
		// Each of the user's commented articles carries two nested arrays. "pudate" becomes B_b
		// and "comment" becomes B_a.
		final List<Brick> aaatty = new ArrayList<Brick>(); 
 		this.jsonClient.sugar_getJson_ONE(json,new ZhangZhen_.sugar_JsonCallback() {
	 		@Override
	 		public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
	 			try{
	 				JSONArray aa = jsonObject.getJSONArray("data");
					for(int i=0;i<aa.length();i++){
	 					Brick abc1 = new Brick();
	 					JSONObject aa11 = aa.getJSONObject(i);
	 			
	 					
	 					abc1.setId(aa11.getString("id"));
	 					abc1.setTitle(aa11.getString("title"));

 						// "pudate" holds plain values, not objects. Each value is converted with
 						// toString and wrapped in its own Brick as pubdate.
 						JSONArray aaha = aa11.getJSONArray("pudate");
						List<Brick> aa_1 = new ArrayList<Brick>();
							for(int k=0;k<aaha.length();k++){
			 					Brick abc1_1 = new Brick();
			 					
			 						abc1_1.setPubdate(aaha.get(k).toString());
				 					aa_1.add(abc1_1);
				 			}
						abc1.setB_b(aa_1);
	 					
	 					JSONArray aaha2 = aa11.getJSONArray("comment");
						List<Brick> aa_2 = new ArrayList<Brick>();
							for(int k=0;k<aaha2.length();k++){
			 					Brick abc1_1 = new Brick();
			 					// Each comment object fills content, headimg, name, praise and
			 					// pudate into Image1 to Image5 in that order.
			 					JSONObject aa11d = aaha2.getJSONObject(k);
			 						abc1_1.setImage1(aa11d.getString("content"));
			 						abc1_1.setImage2(aa11d.getString("headimg"));
			 						abc1_1.setImage3(aa11d.getString("name"));
			 						abc1_1.setImage4(aa11d.getString("praise"));
			 						abc1_1.setImage5(aa11d.getString("pudate"));
				 					aa_2.add(abc1_1);
				 			}
						abc1.setB_a(aa_2);
						aaatty.add(abc1);
					}
					} catch (Exception ee){
				 					
				 					}

	 			}
 			});
 			return aaatty;
 	}
	@Override
	public List<Brick> getjson_search(String json,Context context) throws Exception{
		// Search results. Each hit keeps id, its "time" as pubdate, title, and the three "power"
		// flags parsed from the nested power object.
		final List<Brick> aaatty = new ArrayList<Brick>(); 
 		this.jsonClient.sugar_getJson_ONE(json,new ZhangZhen_.sugar_JsonCallback() {
	 		@Override
	 		public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
	 			try{
	 				JSONArray aa = jsonObject.getJSONArray("data");
					for(int i=0;i<aa.length();i++){
	 					Brick abc1 = new Brick();
	 					JSONObject aa11 = aa.getJSONObject(i);
	 			
	 					
	 					abc1.setId(aa11.getString("id"));
	 					abc1.setPubdate(aa11.getString("time"));
	 					abc1.setTitle(aa11.getString("title"));
	 					String b_1  = aa11.getString("power");
	 					
						JSONTokener jsonParser1 = new JSONTokener(b_1);
						JSONObject aa12 = (JSONObject) jsonParser1.nextValue();
						abc1.setComment(aa12.getBoolean("comment"));
						abc1.setLike(aa12.getBoolean("like"));
						abc1.setPraise(aa12.getBoolean("praise"));
						aaatty.add(abc1);
					}
					} catch (Exception ee){
				 					
				 					}

	 			}
 			});
 			return aaatty;
 	}
	
	@Override
	public Brick wql_json_subchannel(String json) throws Exception{
		// The list is created outside the callback and attached as B_c only after every channel
		// entry has parsed.
		final Brick bb = new Brick();
 		final List<Brick> aaatty = new ArrayList<Brick>(); 
			
 			this.jsonClient.sugar_getJson_ONE(json,new ZhangZhen_.sugar_JsonCallback() {

	 			@Override
	 			public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
	 				bb.setCode(jsonObject.getString("code"));
	 					String b  = jsonObject.getString("data");
	 					JSONTokener jsonParser = new JSONTokener(b);
		 					JSONObject aa1 = (JSONObject) jsonParser.nextValue();
		 					// Sub-channels come from "data" and then its "channel" array. Each
		 					// entry has the inform shape: id, name, img, is_read and power.
		 					JSONArray aa11 = aa1.getJSONArray("channel");
		 					for(int i=0;i<aa11.length();i++){
			 					Brick abc1 = new Brick();
			 					JSONObject aa111 = aa11.getJSONObject(i);
			 			
			 					
			 					abc1.setId(aa111.getString("id"));
			 					abc1.setName(aa111.getString("name"));
			 					abc1.setImg(aa111.getString("img"));
			 					abc1.setIs_read(aa111.getBoolean("is_read"));
			 					String b_1  = aa111.getString("power");
			 	 					
								JSONTokener jsonParser1 = new JSONTokener(b_1);
								JSONObject aa12 = (JSONObject) jsonParser1.nextValue();
								abc1.setComment(aa12.getBoolean("comment"));
								abc1.setLike(aa12.getBoolean("like"));
								abc1.setPraise(aa12.getBoolean("praise"));
							
								aaatty.add(abc1);
							}
							bb.setB_c(aaatty);
			 			}
 			});
 			return bb;
 	
	
	} 
	
	
	//输出部门新闻模块 
	@Override
	public Brick wql_json_depart_new(String json) throws Exception{
		// Department news. Here "data" is used directly as an array, not re-parsed as an object.
		final Brick bb = new Brick();
 		final List<Brick> aaatty = new ArrayList<Brick>(); 
			
 			this.jsonClient.sugar_getJson_ONE(json,new ZhangZhen_.sugar_JsonCallback() {

	 			@Override
	 			public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
		 					JSONArray aa11 = jsonObject.getJSONArray("data");
		 					for(int i=0;i<aa11.length();i++){
			 					Brick abc1 = new Brick();
			 					JSONObject aa111 = aa11.getJSONObject(i);
			 			
			 					
			 					abc1.setId(aa111.getString("id"));
			 					abc1.setImage2(aa111.getString("name"));
			 					// The "sub" value is read as a boolean and stored in is_read.
			 					// getBoolean also accepts the strings "true" and "false".
			 					abc1.setIs_read(aa111.getBoolean("sub"));
							
								aaatty.add(abc1);
							}
							// Set only when every entry parsed. A JSONException leaves bb with an
							// empty B_a.
							bb.setB_a(aaatty);
			 			}
 			});
 			return bb;
 	
	
	} 
	
	
}
