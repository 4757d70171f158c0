// Stand-in for the maker's GL engine model loader: reads a .data asset's box (minX minY minZ maxX maxY maxZ).
package com.solbelor.glengine3d.opengl.model;

import android.content.Context;

import com.solbelor.glengine3d.opengl.texture.Texture;
import com.solbelor.glengine3d.opengl.texture.TextureManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ModelManager
{
	private static final ModelManager _instance = new ModelManager();

	public static ModelManager getInstance()
	{
		return _instance;
	}

	public ModelData createModelData(Context context, String fileName)
	{
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
			String[] parts = reader.readLine().trim().split("\\s+");
			reader.close();
			float[] v = new float[6];
			for (int i = 0; i < 6; i++)
			{
				v[i] = Float.parseFloat(parts[i]);
			}
			return new ModelData(new Model.Frame(v));
		}
		catch (IOException e)
		{
			throw new RuntimeException("cannot read model " + fileName, e);
		}
	}

	public Model loadModel(ModelData data, Texture texture)
	{
		return new Model(data, texture);
	}

	public Model loadModel(Context context, String fileName, Texture texture)
	{
		return loadModel(createModelData(context, fileName), texture);
	}

	public Model loadModelByData(Context context, ModelData data, int drawableId)
	{
		return loadModel(data, TextureManager.getInstance().loadBitmap(context.getResources(), drawableId));
	}

	public Model loadModelByFileName(Context context, String fileName, int drawableId)
	{
		return loadModelByData(context, createModelData(context, fileName), drawableId);
	}
}
