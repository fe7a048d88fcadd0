/*
 * Copies a file out of the app's packaged assets into a storage directory the first time its path
 * is requested, so later lookups find it on disk. init must run first; it stores the context and
 * both root prefixes in a single shared instance. Until then, processPath does nothing.
 */
package com.ralratec.vh;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VFS {
	private static VFS ourInstance = null;
	private String mSDRoot = null;
	private String mAssetsRoot = null;
	private Context mContext = null;

	private VFS(Context context,
			String sdCardResourcesPathRoot,
			String assetsPathRoot )
	{
		mContext = context;
		mSDRoot = sdCardResourcesPathRoot;
		mAssetsRoot = assetsPathRoot;
	}

	static public VFS getInstance()
	{
		return ourInstance;
	}


	/**
	 * Each call replaces the shared instance, so the latest context and roots win.
	 */
	static public void init(Context context,
							String sdCardResourcesPathRoot,
							String assetsPathRoot )
	{
		ourInstance = new VFS( context, sdCardResourcesPathRoot, assetsPathRoot );
	}

	static public void processPath( String path )
	{
		VFS vfs = VFS.getInstance();
		if( vfs != null )
			vfs.processPathInner( path );
	}
	

	// Copies the file from the assets to the SD root if it is not there yet
	private void processPathInner( String path ) {
		// Roots are joined to the path by plain concatenation, so the separator must come from the
		// root or the path: root "/sd/" plus "a/b.png" gives "/sd/a/b.png".
		String realpath = mSDRoot+path;
		File f = new File( realpath );
		if( f.exists() )
			return;

		String assetspath = mAssetsRoot+path;
		
		AssetManager am = mContext.getAssets();
		InputStream  is=null;
		OutputStream os=null;

		// Only the asset path is lowercased. With root "res/", the path "Img/A.png" opens
		// "res/img/a.png", while the copy is still written to the mixed-case storage path.
		try{
			is = am.open( assetspath.toLowerCase() );
		}catch( IOException ioe ){
			String errorMsg = ioe.getMessage();
			// A missing asset is only logged. is stays null, so no file is created and the next
			// call for the same path tries again.
			Log.d( "VFS:", " Can not found in assets :  " + errorMsg );
		}

		if( is!=null )
		{
			try{
				// Parent directories are created before opening the output, because
				// FileOutputStream fails when they are absent.
				File parentfile = f.getParentFile();
				if( parentfile != null )
					parentfile.mkdirs();

				os = new FileOutputStream( f );
				byte buf[] = new byte[4096];
				while( true ){
					int len = is.read( buf );
					// read returns -1 at the end of the stream, which ends the loop; a return of 0
					// also ends it.
					if(len <= 0 )
						break;
					os.write( buf,0, len );
				}
			}catch(Exception e){
				e.printStackTrace();
				// A partial copy would pass the exists check above on every later call.
				f.delete();
			}finally{
				try{
					if( is!=null ) is.close();
					if( os!=null ) os.close();
				}catch(Exception e){ e.printStackTrace(); }
			}					
		}
	}
}
