package com.mireren.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads levels saved by the Gleed2D level editor (XML): a Level element holding Items, each with
 * its Name attribute, Position, Rotation, asset_name and CustomProperties.
 */
public class Gleed2d {

	/** Parses the internal file and gives its root Level element. */
	public static Element openDocument(String path) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(Gdx.files.internal(path).read()).getDocumentElement();
	}

	private static Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(n.getNodeName())) return (Element) n;
		}
		return null;
	}

	private static String text(Element parent, String name) {
		return child(parent, name).getTextContent().trim();
	}

	/** The string value of the named property among the element's own CustomProperties, or null. */
	private static String property(Element element, String name) {
		Element properties = child(element, "CustomProperties");
		if (properties == null) return null;
		for (Node n = properties.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(((Element) n).getAttribute("Name"))) return text((Element) n, "string");
		}
		return null;
	}

	public static String getLevelCustomProperty(Element root, String name) {
		return property(root, name);
	}

	public static String getCustomProperty(Element item, String name) {
		return property(item, name);
	}

	public static Element findItemByName(Element root, String name) {
		NodeList items = root.getElementsByTagName("Item");
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			if (item.getAttribute("Name").equals(name)) return item;
		}
		return null;
	}

	/** The editor's Y axis points down, so Y is negated. */
	public static Vector2 getPos(Element item) {
		Element position = child(item, "Position");
		return new Vector2(Float.parseFloat(text(position, "X")), -Float.parseFloat(text(position, "Y")));
	}

	public static String getAssetName(Element item) {
		return text(item, "asset_name");
	}

	/** In radians. */
	public static float getRotation(Element item) {
		return Float.parseFloat(text(item, "Rotation"));
	}

}
