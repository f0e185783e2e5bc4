package com.miroro.fora;

/**
 * The data files of a dictionary folder that can be packed to dictzip, and their packed names.
 */
class ArchiveNames {
	static final String[] COMPRESS_FILES = {"dict.data", "ext.data", "text.data"};
	static final String[] DECOMPRESS_FILES = {"dict.data.dz", "ext.data.dz", "text.data.dz"};
}
