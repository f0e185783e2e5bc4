package com.miroro.fora;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Произвольный доступ к содержимому DZ-сжатых файлов.
 */
public class CompressedDictReader implements DictReader {
	protected File file;
	protected int blockSize;
	protected int blockCount;

	/** Размеры сжатых блоков в байтах */
	protected int[] compressedSizes;
	/** Смещения блоков в файле */
	protected int[] blockOffsets;

	protected RandomAccessFile raf;
	/** Текущая позиция в файле */
	protected long position;

	/** Вспомогательный буфер для хранения сжатых данных */
	protected byte[] blockBuffer;
	/** Буфер для хранения распакованного блока */
	protected byte[] cachedBlock;
	/** Номер блока в буфере. -1 - буфер пуст */
	protected int cachedBlockIndex = -1;

	private final byte[] singleByte = new byte[1];
	private byte[] headerBuf = new byte[8];

	/**
	 * Открыть сжатый файл для чтения.
	 */
	public CompressedDictReader(File file) throws IOException {
		this.file = file;
		parseHeader();
		raf = new RandomAccessFile(file, "r");
		// blockBuffer must hold the largest compressed block and also a whole inflated block, so
		// it is sized to at least blockSize.
		int bufferSize = blockSize;
		for (int i = 0; i < compressedSizes.length; i++) {
			if (compressedSizes[i] > bufferSize) {
				bufferSize = compressedSizes[i];
			}
		}
		blockBuffer = new byte[bufferSize];
		cachedBlock = new byte[blockSize];
		position = 0;
	}

	/**
	 * Перейти по смещению в файле.
	 */
	@Override
	public void seek(long position) {
		this.position = position;
	}

	/**
	 * При превышении размера блока распаковывает несколько блоков подряд.
	 */
	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		// Reading past the last block throws EOFException instead of returning -1.
		if (position < 0 || position / blockSize >= blockCount) {
			throw new EOFException();
		}
		final int firstBlock = (int) (position / blockSize);
		int blocks = 1;
		// Bytes left in the first block. With blockSize 58315, position 58000 and length 1000: 315
		// < 1000, so a second block is needed.
		int blockOffs = blockSize - (int) (position % blockSize);
		while (blockOffs < length) {
			blockOffs += blockSize;
			++blocks;
		}
		if (firstBlock + blocks > blockCount) {
			throw new EOFException();
		}
		// For a single block, the compressed-input buffer is reused as the destination once
		// inflation finishes.
		byte[] source = (blocks == 1) ? blockBuffer : new byte[blocks * blockSize];
		if (blocks == 1 && firstBlock == cachedBlockIndex) {
			source = cachedBlock;
		} else {
			int n;
			for (int i = 0; i < blocks; i++) {
				// Each block is inflated independently with raw deflate and no zlib wrapper,
				// matching how the blocks are written.
				ZlibInflater inflater = new ZlibInflater(true);
				raf.seek(blockOffsets[firstBlock + i]);
				n = raf.read(blockBuffer, 0, compressedSizes[firstBlock + i]);
				if (n < 0) {
					throw new EOFException();
				}
				inflater.setInput(blockBuffer, 0, n, false);
				inflater.setOutput(cachedBlock);
				if (inflater.inflate(3) != 0) {
					throw new RuntimeException("ZLib Error: " + inflater.message);
				}
				System.arraycopy(cachedBlock, 0, source, i * blockSize, cachedBlock.length);
				// After a multi-block read, the cache holds the last block inflated.
				cachedBlockIndex = firstBlock + i;
			}
		}
		// The full requested length is always returned; this reader never returns a short count.
		System.arraycopy(source, (int) (position % blockSize), buffer, offset, length);
		position += length;
		return length;
	}

	/**
	 * Закрыть файл.
	 */
	@Override
	public void close() throws IOException {
		raf.close();
	}

	/**
	 * Разобрать заголовок GZIP или DZ-файла.
	 * 
	 * @throws IOException
	 *             В случае ошибки ввода-вывода либо заголовок файла не
	 *             распознан.
	 */
	public void parseHeader() throws IOException {
		// pos counts header bytes consumed and ends up as the file offset of the first compressed
		// block.
		BufferedInputStream stream = new BufferedInputStream(new FileInputStream(file), 2048);
		int pos = 0;

		if (readUShort(stream) != 0x8B1F) {
			throw new IOException("Not in GZIP format");
		}
		pos += 2;
		if (readUByte(stream) != 8) {
			throw new IOException("Unsupported compression method");
		}
		pos++;
		final int flags = readUByte(stream);
		pos++;
		// Пропускаем MTIME, XFL, OS (всего 6 байт):
		skipFully(stream, 6);
		pos += 6;

		// Optional fields are read in gzip order: extra, name, comment, header CRC.
		if ((flags & 0x04) == 0x04) { // (2)
			// Поле дополнительных данных с подполем RA.
			final int xlen = readUShort(stream);
			pos += 2 + xlen;
			// Пропускаем тип подполя, и 2 байта, занимаемые полем
			// длины подполя RA (=SI1+SI2):
			skipFully(stream, 4);
			// Пропускаем версию формата произвольного доступа:
			skipFully(stream, 2);
			blockSize = readUShort(stream);
			blockCount = readUShort(stream);
			compressedSizes = new int[blockCount];
			for (int i = 0; i < compressedSizes.length; i++) {
				compressedSizes[i] = readUShort(stream);
			}
		}
		if ((flags & 0x08) == 0x08) { // (3)
			// Пропускаем имя исходного файла.
			while (readUByte(stream) != 0) {
				++pos;
			}
			++pos;
		}
		if ((flags & 0x10) == 0x10) { // (4)
			// Пропускаем текстовый комментарий.
			while (readUByte(stream) != 0) {
				++pos;
			}
			++pos;
		}
		if ((flags & 0x02) == 0x02) { // (1)
			// Пропускаем 16-битную контрольную сумму заголовка.
			readUShort(stream);
			pos += 2;
		}

		// Offsets are running sums of the sizes. A three-block file from DzCompressTask starts
		// block 0 at 10 + 2 + 16 = 28.
		blockOffsets = new int[blockCount];
		if (blockOffsets.length != 0) {
			blockOffsets[0] = pos;
			for (int i = 1; i < blockOffsets.length; i++) {
				blockOffsets[i] = blockOffsets[i - 1] + compressedSizes[i - 1];
			}
		}

		stream.close();

		// A plain gzip without the RA field leaves blockSize at 0 and is rejected.
		if (blockSize <= 0 || compressedSizes == null) {
			throw new IOException("Unsupported random access format");
		}
	}

	/**
	 * Little-endian: bytes 1F 8B give 0x8B1F.
	 */
	private static int readUShort(InputStream stream) throws IOException {
		int result;
		result = readUByte(stream);
		return result | (readUByte(stream) << 8);
	}

	private static int readUByte(InputStream stream) throws IOException {
		final int n = stream.read();
		if (n != -1) {
			return n;
		} else {
			throw new EOFException();
		}
	}

	/**
	 * Loops because a single read may return fewer bytes than requested.
	 */
	private void skipFully(InputStream stream, int count) throws IOException {
		while (count > 0) {
			int n = stream.read(headerBuf, 0, (count < headerBuf.length) ? count : headerBuf.length);
			if (n != -1) {
				count -= n;
			} else {
				throw new EOFException();
			}
		}
	}
}
