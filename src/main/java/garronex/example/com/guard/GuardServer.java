package garronex.example.com.guard;

import android.content.Context;

import garronex.example.com.entity.Brick;

import java.util.List;

public interface GuardServer {
	public Brick wql_json_register(String url) throws Exception;

	public Brick wql_json_articlenum(String url) throws Exception;

	public Brick wql_json_home(String url) throws Exception;

	public Brick wql_json_detail(String url) throws Exception;

	public Brick wql_json_webuserinfo(String url) throws Exception;

	public Brick wql_json_department(String url) throws Exception;

	public Brick wql_json_sitevisitor(String url) throws Exception;

	public Brick wql_json_logout(String url) throws Exception;

	public Brick wql_json_verify_login(String url) throws Exception;

	public Brick wql_json_addcomment(String url) throws Exception;

	public Brick wql_json_subchannel(String url) throws Exception;

	public Brick wql_json_depart_new(String url) throws Exception;

	public List<Brick> getjson_search(String temp, Context context)
			throws Exception;

	public List<Brick> getjson_erji_list(String temp, Context context)
			throws Exception;

	public List<Brick> getjson_mycomment(String temp, Context context)
			throws Exception;

	public List<Brick> getjson_my_order_list(String temp, Context context)
			throws Exception;

	public List<Brick> getjson_myarticles_daishenhe(String temp, Context context)
			throws Exception;

	public List<Brick> getjson_myarticles_tuihui(String temp, Context context)
			throws Exception;

	public List<Brick> getjson_myarticles_cungao(String temp, Context context)
			throws Exception;

	public List<Brick> getjson_mylike(String temp, Context context)
			throws Exception;

	public List<Brick> getjson_studyrecord(String temp, Context context)
			throws Exception;
}
