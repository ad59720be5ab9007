/*
 * Gson-filled forum message; its id selects it within a box.
 */
package com.wellaren.model.forum;

/** A message of a box: its sender (userName), subject and HTML body. */
public final class ForumMessage {
	public String id;
	public String userName;
	public String subject;
	public String body;
}
