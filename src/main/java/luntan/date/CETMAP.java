/*
 * Builds a GET query from a parameter map, sends it with HttpURLConnection and returns the
 * response body as a string. A helper reads the body in fixed chunks. A second method starts an
 * asynchronous OkHttp request. If the request throws, the result is an empty string. A status
 * outside 2xx yields a fixed marker string instead of the body.
 */
package luntan.date;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CETMAP {
	 /**
     * http请求
     * @param webPath http地址
     * @param mss 参数map
     * @return 返回得数据
     * @throws Exception
     */
    public static String sugar_HttpGetMap(String webPath, Map<String,String> mss) throws Exception {
    	
    	// Stays empty if the request throws, because the exception is caught and only printed, so
    	// callers get "" rather than an exception.
    	String json="";
    	HttpURLConnection conn = null;
    	StringBuilder builder = new StringBuilder();
        // 首先组拼get请求的参数
        int i=0;
        for (String name : mss.keySet()) {
            if(i==0){
            	builder.append(name + "=").append(URLEncoder.encode(mss.get(name) + "", "UTF-8"));
            	i++;
            }else{
            	builder.append("&" + name + "=").append(URLEncoder.encode(mss.get(name) + "", "UTF-8"));
            }
           
        }
        try {
            // "?" is always appended, so an empty map gives "webPath?".
            URL url = new URL(webPath+"?" + builder.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Only a 3000 ms connect timeout is set. Reading the body has no timeout here.
            conn.setConnectTimeout(3000);
            conn.setUseCaches(false);
            int code = conn.getResponseCode();
            // Integer division keeps every status from 200 to 299; for example 204/100 == 2.
            if (code/100 == 2) {//请求成功
                 BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                 byte []bytes = readStream(in);
                 // Decodes the bytes with the platform default charset.
                 json = new String(bytes);
            }
            else{
            	// Any other status returns this fixed marker string, so callers must tell it apart
            	// from a real body.
            	json="{131452777}";
        	}
        }catch (Exception ex){
            ex.printStackTrace();
        }
        finally {
            // Runs on success and on failure, so the connection is released either way.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return json;
    }

    
    /*
     * 读取流
     */
    private static byte[] readStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while( (len=inputStream.read(buffer)) != -1){
            bout.write(buffer, 0, len);
        }
        bout.close();
        inputStream.close();

        return bout.toByteArray();
    }
    
    /*
     * okhttp网络请求
     */
    public static Response nihao(String url){
    	final String[] htmlStr = {""};
    	OkHttpClient mHttpClient = new OkHttpClient();
    	Request request = new Request.Builder().url(url).build();
    	Call call = mHttpClient.newCall(request);
    	    call.enqueue(new Callback() {
    	        @Override
    	        public void onFailure(Call call, IOException e) {}
    	        @Override
    	        public void onResponse(Call call, Response response) throws IOException {
    	         htmlStr[0] =  response.body().string();
    	          
    	        }
    	    });
		return null;
    }

}
