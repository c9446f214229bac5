package com.lanronia.impl.editor;

/**
 * How a click on an element in the editor is interpreted.
 */
public enum EditorClickMode {

	/** Marks the clicked element. */
	Mark,
	/** Edits the clicked element. */
	Edit
}
