/*
 * Produces a regex in two parts: an optional bracketed class, with "+" if it was asked for, then a
 * tail of further pieces. For example, new AutomaticRegxUtils(lowLetter), then repeatOneOrMore(),
 * then append(".com") gives "[a-z]+\.com".
 */
package com.quavelio.android.util;

/**
 * 拼装正则表达式。new AutomaticRegxUtils(字符集) 表示一个字符类，例如
 * new AutomaticRegxUtils(letterAndNumAndUnderLine) 为 [a-zA-Z0-9_]；or() 往字符类里加字符，
 * repeatOneOrMore() 加 "+"；append() 在后面接上另一段或一段按字面匹配的文字。toString() 得到正则。
 */
public class AutomaticRegxUtils {

	/** 字母、数字、下划线 */
	public static final String letterAndNumAndUnderLine = "a-zA-Z0-9_";
	/** 小写字母 */
	public static final String lowLetter = "a-z";

	/** 字符类内容，null 表示没有字符类 */
	private String charClass;
	private boolean repeatOneOrMore;
	private StringBuilder tail = new StringBuilder();

	public AutomaticRegxUtils() {
	}

	public AutomaticRegxUtils(String charClass) {
		// Text given to the constructor goes into the class unescaped, so ranges such as a-z keep
		// working. Only text added through or() is escaped.
		this.charClass = charClass;
	}

	/**
	 * 往字符类中加入字符（按字面）
	 */
	public void or(String chars) {
		charClass = (charClass == null ? "" : charClass) + escape(chars);
	}

	/**
	 * 字符类出现一次或多次
	 */
	public void repeatOneOrMore() {
		repeatOneOrMore = true;
	}

	public void append(AutomaticRegxUtils regx) {
		// Takes the other builder's regex text as it stands now, so later changes to that builder
		// do not reach this one.
		tail.append(regx.toString());
	}

	/**
	 * 接上一段按字面匹配的文字
	 */
	public void append(String text) {
		tail.append(escape(text));
	}

	private static String escape(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Letters and digits are left alone, because a backslash before them would form an
			// escape such as \d. Every other character gets a backslash and so matches literally.
			// Character.isLetterOrDigit also counts non-ASCII letters.
			if (!Character.isLetterOrDigit(c)) {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Without a character class the repeat flag is ignored and only the tail is returned.
		if (charClass != null) {
			sb.append("[").append(charClass).append("]");
			if (repeatOneOrMore) {
				sb.append("+");
			}
		}
		sb.append(tail);
		return sb.toString();
	}
}
