package cc.pelvevia.novel.treader.db;

/**
 * A stored user (the parameter type of MyLoginActivity's unused saveUser).
 */
public class MyUserBean {
}
