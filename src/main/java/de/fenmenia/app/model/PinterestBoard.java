/*
 * Holds a Pinterest board's name and url, each passed through normalize when read.
 */
package de.fenmenia.app.model;

import static de.elvivio.util.TextNormalizer.normalize;

public class PinterestBoard {
	
	public static String PINTEREST_BOARDS_KEY = "pinterest_boards";
	
	private String url, board;
	
	public String getUrl() {
		return normalize(url);
	}
	
	public String getBoard() {
		return normalize(board);
	}
	
}
