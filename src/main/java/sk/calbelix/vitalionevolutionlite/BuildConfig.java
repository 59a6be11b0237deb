package sk.calbelix.vitalionevolutionlite;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
