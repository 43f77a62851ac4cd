/*
 * Stand-in for Google Play services (not served from the registries here): the Drive API and its app-folder scope.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Drive {
	public static final Api API = new Api();
	public static final Scope SCOPE_APPFOLDER = new Scope();
}
