package com.cyvelix.evine.who.com;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Stack;

public class Imageloader {

	private HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
	
	private File cacheDir = null;
	
	private Bitmap useThisBitmap = null;
	private Context ctx = null;
	
	
	private PhotosQueue photosQueue = new PhotosQueue();
	 
	private PhotosLoader photoLoaderThread = new PhotosLoader();

	
	public Imageloader(Context ctx) {
		
		this.ctx = ctx;
		

		photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
	
		
		// 이미지 저장경로 
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
					cacheDir = new File(ctx.getFilesDir().getPath(), "ThemeCache/");
				} else {
					cacheDir =  ctx.getCacheDir();
				}
				
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}
	}
	
	// Display bitmap in the UI, download it if necessary
	public void DisplayImage(String url, Activity activity, ImageView imageView) {

		
		if(!url.equals("")) {
		
			if (cache.containsKey(url)) {
				imageView.setImageBitmap(cache.get(url));
	
			} else {
	
				queuePhoto(url, activity, imageView);
	
			}
		}
	}
	
	private void queuePhoto(String url, Activity activity, ImageView imageView) {
		// This ImageView might have been used for other images, so we clear
		// the queue of old tasks before starting.
		photosQueue.Clean(imageView);
		
		PhotoToLoad p = new PhotoToLoad(url, imageView);

		synchronized (photosQueue.photosToLoad) {

		
			photosQueue.photosToLoad.push(p);

			photosQueue.photosToLoad.notifyAll();

		}

		// start thread if it's not started yet
		if (photoLoaderThread.getState() == Thread.State.NEW) {
			photoLoaderThread.start();
		}
	}
	
	// Display bitmap in the UI, download it if necessary
	public void DisplayImage(String url, ImageView imageView) {

		
		
		if(!url.equals("")) {
		
			if (cache.containsKey(url)) {
				imageView.setImageBitmap(cache.get(url));
	
			} else {
	
				queuePhoto(url, imageView);
	
			}
		}
	}
	
	private void queuePhoto(String url, ImageView imageView) {

		// This ImageView might have been used for other images, so we clear
		// the queue of old tasks before starting.
		photosQueue.Clean(imageView);
		
		PhotoToLoad p = new PhotoToLoad(url, imageView);
		synchronized (photosQueue.photosToLoad) {
			photosQueue.photosToLoad.push(p);
			photosQueue.photosToLoad.notifyAll();
		}

		// start thread if it's not started yet
		if (photoLoaderThread.getState() == Thread.State.NEW) {
			photoLoaderThread.start();
		}
	}
	
	public Bitmap getBitmap(String template_url) {

		try {

			String filename = String.valueOf(template_url.hashCode());
			
			File f = new File(cacheDir, filename);

			// Is the bitmap in our cache?
			Bitmap cachedbitmap = decodeFile(f);

			if (cachedbitmap != null) {
				return cachedbitmap;
			}

			// Nope, have to download it
			try {
				
				Bitmap bitmap = null;
				
				if(!template_url.equals("")) {
					URL imageUrl = new URL(template_url);
					InputStream is = imageUrl.openStream();
					
					OutputStream os = new FileOutputStream(f);
					ImageloaderUtil.copyStream(is, os);

					os.close();

					bitmap = decodeFile(f);
				}
				
				return bitmap;
			} catch (Exception e) {

				e.printStackTrace();
				return null;
			}

		} catch (Exception e) {

			e.printStackTrace();
			return null;
		}

	}
	
	// decodes the image from the cache file at full size
	private Bitmap decodeFile(File f) {
		
		try {
			
		useThisBitmap = null;
			
			// decode image size
			BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
			boundsOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(f), null, boundsOptions);


			// decode with inSampleSize
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inSampleSize = 1;
			
	
			useThisBitmap = BitmapFactory.decodeStream(new FileInputStream(f), null, decodeOptions);
			
	
		} catch (FileNotFoundException e) {
		} catch(Exception e){
			e.printStackTrace();
		}finally{
			System.gc();
		}
		return useThisBitmap;
	}

	// Task for the queue
	private class PhotoToLoad {
		public String url;
		public ImageView imageView;

		public PhotoToLoad(String u, ImageView i) {
			url = u;
			imageView = i;
		}
	}
	
	private class PhotosQueue {

		private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();

		// removes all instances of this ImageView
		private void Clean(ImageView view) {
			for (int j = 0; j < photosToLoad.size();) {
				if (photosToLoad.get(j).imageView == view)
					photosToLoad.remove(j);
				else
					++j;
			}
		}
	}

	public void stopThread() {
		photoLoaderThread.interrupt();
	}
	
	private class PhotosLoader extends Thread {
		public void run() {
			
			
			do {
				try {
					// thread waits until there are images in the queue to be retrieved

					if (photosQueue.photosToLoad.size() == 0) {
						synchronized (photosQueue.photosToLoad) {
							photosQueue.photosToLoad.wait();
						}
					}

					
					if (photosQueue.photosToLoad.size() != 0) {
						PhotoToLoad photoToLoad;
						synchronized (photosQueue.photosToLoad) {
							photoToLoad = photosQueue.photosToLoad.pop();
							
						}
						
						Bitmap bmp = getBitmap(photoToLoad.url);
						if(cache != null){
							cache.put(photoToLoad.url, bmp);
						}
	
						if (((String) photoToLoad.imageView.getTag())
								.equals(photoToLoad.url)) {
							BitmapDisplayer bd = new BitmapDisplayer(bmp,
									 photoToLoad.imageView);
							Activity a = (Activity) photoToLoad.imageView.getContext();
	
							a.runOnUiThread(bd);
						}
					}
					
					if (Thread.interrupted())
						break;
				} catch (InterruptedException e) {
					break;
				} catch (Exception e) {
					// one bad entry (e.g. a view without a tag) is skipped; the loader goes on
				}
			} while (true);
		}
	}

	
	public void clearCache() {
		
		try {
			recycleBitmap();
			
			
			cache.clear();
			
			cache = null;
		} catch (Exception ee) {
		}

		try {
			// clear cached files
			File[] files = cacheDir.listFiles();
			for (File f : files)
				f.delete();
		} catch (Exception ee) {
		}

	}
	

	
	// Used to display bitmap in the UI thread
	private class BitmapDisplayer implements Runnable {
		private Bitmap bitmap;
		private ImageView imageView;

		private BitmapDisplayer(Bitmap b,  ImageView i) {
			bitmap = b;
			imageView = i;
		}

		public void run() {

			if(bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
	
	public void recycleBitmap(){
	
		if(useThisBitmap != null) {
			useThisBitmap.recycle();
			useThisBitmap = null;
		}
		if(cache != null && cache.size() != 0) {
		for(String test : cache.keySet()){
			
			Bitmap bitmap = cache.get(test);
			
			// failed downloads are cached as null
			if(bitmap != null)
				bitmap.recycle();
			
		}
		}
	}
	
}
