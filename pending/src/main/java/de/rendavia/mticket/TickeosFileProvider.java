package de.rendavia.mticket;

import haf.FileProviderHelper;

/**
 * Declares no members. All behaviour comes from FileProviderHelper.
 */
public class TickeosFileProvider extends FileProviderHelper {
}
