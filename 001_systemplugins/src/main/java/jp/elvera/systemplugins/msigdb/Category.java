package jp.elvera.systemplugins.msigdb;

/**
 * MSigDB collections; each constant name is a CATEGORY_CODE value of the XML file.
 */
public enum Category {
	H, C1, C2, C3, C4, C5, C6, C7, C8
}
