/*
 * Declares how JSON text is turned into Brick entities. Each wql_json_ method maps one JSON string
 * to a single Brick. Each getjson_ method maps one JSON string to a List of Brick and also
 * receives an Android Context. Every method may throw any Exception, so callers must catch parse
 * or other failures themselves.
 */
package garronex.example.com.guard;

import android.content.Context;

import garronex.example.com.entity.Brick;

import java.util.List;

public interface GuardServer {
	public Brick wql_json_register(String json) throws Exception;

	public Brick wql_json_articlenum(String json) throws Exception;

	public Brick wql_json_home(String json) throws Exception;

	public Brick wql_json_detail(String json) throws Exception;

	public Brick wql_json_webuserinfo(String json) throws Exception;

	public Brick wql_json_department(String json) throws Exception;

	public Brick wql_json_sitevisitor(String json) throws Exception;

	public Brick wql_json_logout(String json) throws Exception;

	public Brick wql_json_verify_login(String json) throws Exception;

	public Brick wql_json_addcomment(String json) throws Exception;

	public Brick wql_json_subchannel(String json) throws Exception;

	public Brick wql_json_depart_new(String json) throws Exception;

	/**
	 * The list-returning methods differ from the single-Brick ones only by the extra Context
	 * parameter. How that Context is used is left to the implementing class, such as the
	 * GuardServerImpl that GX and Set_GX create.
	 */
	public List<Brick> getjson_search(String json, Context context)
			throws Exception;

	public List<Brick> getjson_erji_list(String json, Context context)
			throws Exception;

	public List<Brick> getjson_mycomment(String json, Context context)
			throws Exception;

	public List<Brick> getjson_my_order_list(String json, Context context)
			throws Exception;

	public List<Brick> getjson_myarticles_daishenhe(String json, Context context)
			throws Exception;

	public List<Brick> getjson_myarticles_tuihui(String json, Context context)
			throws Exception;

	public List<Brick> getjson_myarticles_cungao(String json, Context context)
			throws Exception;

	public List<Brick> getjson_mylike(String json, Context context)
			throws Exception;

	public List<Brick> getjson_studyrecord(String json, Context context)
			throws Exception;
}
