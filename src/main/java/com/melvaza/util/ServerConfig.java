/*
 * Reads the ip, webport and type entries from a project.properties resource found through the
 * activity's class loader. Each getter reloads and reparses the file on every call and keeps the
 * result in its field. On an IOException it returns whatever that field held from an earlier
 * successful call, or null.
 */
package com.melvaza.util;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ServerConfig {
	
	private String ip;
	private String webPort; // web服务端口号
	private String serverType; // 服务器类型
	
	public String getIp(Activity activity) {
		try {
			Properties props = new Properties();
			ClassLoader classLoader = activity.getClassLoader();
			// A missing resource makes this null, and load then throws NullPointerException, which
			// is not caught here; HttpRequester's catch of Exception turns that into a null reply.
			InputStream in = classLoader.getResourceAsStream("project.properties");
			props.load(in);
			in.close();
			
			ip = props.getProperty("ip");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ip;
	}
	
	public String getWebPort(Activity activity) {
		try {
			Properties props = new Properties();
			ClassLoader classLoader = activity.getClassLoader();
			InputStream in = classLoader.getResourceAsStream("project.properties");
			props.load(in);
			in.close();
			
			webPort = props.getProperty("webport");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return webPort;
	}
	
	public String getServerType(Activity activity) {
		try {
			Properties props = new Properties();
			ClassLoader classLoader = activity.getClassLoader();
			InputStream in = classLoader.getResourceAsStream("project.properties");
			props.load(in);
			in.close();
			
			serverType = props.getProperty("type");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return serverType;
	}
	
}
