/*
 * Declares a class with no fields or methods of its own.
 */
package cc.pelvevia.novel.treader.db;

public class MyUserBean {
}
