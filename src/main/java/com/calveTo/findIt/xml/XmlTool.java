/*
 * Builds a Level from the find.cfg XML inside a level folder. The root element must be named
 * findId, and its origin attribute gives the origin image. Each img child becomes a DifferentArea
 * holding an image path and an x/y position.
 */
package com.calveTo.findIt.xml;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.calveTo.findIt.bean.DifferentArea;
import com.calveTo.findIt.bean.Level;

import java.io.File;
import java.util.ArrayList;

public class XmlTool {
	
	public static Level parseFromXmlByNameAndIndex(String levelName) throws Exception {
		
		XmlReader reader = new XmlReader();
		
		// For example, "level1" with a "/" separator gives "level1/find.cfg".
		String config = levelName + File.separator + "find.cfg";
		
		XmlReader.Element root = reader.parse(Gdx.files.internal(config));
		if (!root.getName().equals("findId")) {
			throw new Exception("Config file is error!");
		}
		
		Level level = new Level();
		level.setName(levelName);
		level.setPath(levelName);
		level.setOriginImage(root.getAttribute("origin"));
		
		
		Array<Element> imgElementList = root.getChildrenByName("img");
		// With no img children, setDiffList is never called on the Level.
		if (imgElementList.size > 0) {
			ArrayList<DifferentArea> imgList = new ArrayList<DifferentArea>();
			DifferentArea dArea;
			for (Element img:imgElementList) {
				dArea = new DifferentArea();
				dArea.setDiffImage(img.getAttribute("path"));
				// Float.parseFloat throws if x or y is missing or not numeric, and the exception
				// reaches the caller.
				dArea.setX(Float.parseFloat(img.getAttribute("x")));
				dArea.setY(Float.parseFloat(img.getAttribute("y")));
				
				imgList.add(dArea);
			}
			level.setDiffList(imgList);
		}
		return level;
	}
}
