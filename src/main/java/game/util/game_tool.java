package game.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs the game's data, which ships in the app's assets under {@link #ASSET_FOLDER}.
 */
public class game_tool {
	/** The device folder that holds each app's own data folder. */
	public static final String DATA_FOLDER = "/data/data/";

	static final String ASSET_FOLDER = "game";

	/**
	 * Copies every file of the shipped game data into root. Throws when the data can't be read
	 * or written, so the caller can report the failure.
	 */
	public static void installGame(Context context, File root) throws IOException {
		AssetManager assets = context.getAssets();
		String[] names = assets.list(ASSET_FOLDER);
		if (names == null || names.length == 0) {
			throw new IOException("no game data in assets/" + ASSET_FOLDER);
		}
		byte[] buffer = new byte[8192];
		for (String name : names) {
			InputStream in = assets.open(ASSET_FOLDER + "/" + name);
			OutputStream out = new FileOutputStream(new File(root, name));
			try {
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				in.close();
				out.close();
			}
		}
	}
}
