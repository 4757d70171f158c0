// Stand-in for the maker's GL engine texture loader: decodes drawables for their size and cuts JSON atlases; uploads nothing.
package com.solbelor.glengine3d.opengl.texture;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public class TextureManager
{
	private static final TextureManager _instance = new TextureManager();

	private final ArrayList<Texture> _textures = new ArrayList<Texture>();

	public static TextureManager getInstance()
	{
		return _instance;
	}

	public Texture loadBitmap(Resources res, int resId, Texture.TextureOption option)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		opts.inPreferredConfig = option.preferedFormt;
		Bitmap bitmap = BitmapFactory.decodeResource(res, resId, opts);
		if (bitmap == null)
			throw new Resources.NotFoundException("cannot decode drawable 0x" + Integer.toHexString(resId));
		Texture texture = new Texture(bitmap.getWidth(), bitmap.getHeight(), resId);
		bitmap.recycle();
		_textures.add(texture);
		return texture;
	}

	public Texture loadBitmap(Resources res, int resId)
	{
		return loadBitmap(res, resId, new Texture.TextureOption());
	}

	public Texture loadBitmap(Bitmap bitmap)
	{
		Texture texture = new Texture(bitmap.getWidth(), bitmap.getHeight(), 0);
		_textures.add(texture);
		return texture;
	}

	public Texture loadBitmapDirectToHardWare(GL10 gl, Resources res, int resId, Texture.TextureOption option)
	{
		return loadBitmap(res, resId, option);
	}

	public Texture loadBitmapWithMipmap(Resources res, int resId)
	{
		return loadBitmap(res, resId);
	}

	public void removeTexture(Texture texture)
	{
		_textures.remove(texture);
	}

	public HashMap<String, TextureRegion> createRegions(Context context, String json, Texture texture)
	{
		return createRegions(context, new String[] { json }, new Texture[] { texture });
	}

	/** Each asset is a JSON object of key -> [x, y, w, h]; json i is cut from texture i. */
	public HashMap<String, TextureRegion> createRegions(Context context, String[] jsons, Texture[] textures)
	{
		HashMap<String, TextureRegion> regions = new HashMap<String, TextureRegion>();
		for (int i = 0; i < jsons.length; i++)
		{
			try
			{
				JSONObject sheet = new JSONObject(readAsset(context, jsons[i]));
				Iterator<String> keys = sheet.keys();
				while (keys.hasNext())
				{
					String key = keys.next();
					JSONArray r = sheet.getJSONArray(key);
					regions.put(key, new TextureRegion(textures[i], (float) r.getDouble(0), (float) r.getDouble(1),
							(float) r.getDouble(2), (float) r.getDouble(3), key));
				}
			}
			catch (IOException e)
			{
				throw new RuntimeException("cannot read atlas " + jsons[i], e);
			}
			catch (JSONException e)
			{
				throw new RuntimeException("bad atlas " + jsons[i], e);
			}
		}
		return regions;
	}

	private static String readAsset(Context context, String name) throws IOException
	{
		InputStream in = context.getAssets().open(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0)
		{
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
