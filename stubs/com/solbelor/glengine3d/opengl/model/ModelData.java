// Stand-in for the maker's GL engine model data: the frame read from a .data asset.
package com.solbelor.glengine3d.opengl.model;

public class ModelData
{
	final Model.Frame frame;

	ModelData(Model.Frame frame)
	{
		this.frame = frame;
	}
}
