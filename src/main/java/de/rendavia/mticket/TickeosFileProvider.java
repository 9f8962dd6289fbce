package de.rendavia.mticket;

import androidx.core.content.FileProvider;

/**
 * Declares no members. All behaviour comes from FileProvider.
 */
public class TickeosFileProvider extends FileProvider {
}
