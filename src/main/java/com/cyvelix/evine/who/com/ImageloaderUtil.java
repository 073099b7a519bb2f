/*
 * Copies one stream into another in 110 KB chunks (112640 bytes) until end of stream; the caller
 * must close both streams.
 */
package com.cyvelix.evine.who.com;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageloaderUtil {

	// 파일 복사
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
	
		byte[] bytes = new byte[112640];
		
		int length = 0;
		
		while ((length = is.read(bytes)) != -1) {
	
			os.write(bytes, 0, length);
			
		}
		
	}
}
