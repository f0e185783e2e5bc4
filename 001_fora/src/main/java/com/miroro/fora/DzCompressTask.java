/*
 * Compresses the source file into a random-access .dz gzip file beside it. Each 58315-byte chunk
 * is deflated on its own: its compressed bytes go to deflate.tmp and its compressed size to
 * extra.tmp, while a CRC32 of the raw input is kept. Once the stream is finished, the header with
 * the chunk-size table is written, deflate.tmp is copied after it, and the CRC and the source
 * length close the file. Progress, abort checks through the task id and the final message or error
 * go to the ProgressListener. The temporary files are removed on every path.
 */
package com.miroro.fora;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class DzCompressTask implements Runnable {
	final DzManager manager;
	final ProgressListener progress;

	DzCompressTask(DzManager manager, ProgressListener progress) {
		super();
		this.manager = manager;
		this.progress = progress;
	}

	@Override
	public void run() {
		File extra = null;
		File data = null;
		File dz = null;
		String error = null;
		// A random id registers this run. The posted DzCompressCallback unregisters the same id
		// when it runs.
		long id = ForaUtils.newRandom().nextLong();
		DzManager.registerTask(id);
		progress.postDelayed(id, new DzCompressCallback(this, id));

		BufferedInputStream bis = null;
		DataOutputStream extraOut = null;
		BufferedOutputStream dataOut = null;
		Crc32Checksum crc = new Crc32Checksum();
		DataInputStream extraIn = null;
		BufferedInputStream dataIn = null;
		BufferedOutputStream dzOut = null;
		ZlibDeflater deflate;

		// Размер несжатого блока данных
		final int blockSize = 58315;
		// Both buffers hold 65536 bytes. block takes at most 58315 input bytes per read and is
		// reused later to copy deflate.tmp. gzipBlock receives one chunk's deflated output.
		byte[] block = new byte[0x10000];
		byte[] gzipBlock = new byte[0x10000];
		progress.onMessage("Initializing...");
		progress.onProgress(0);

		crc.reset();

		try {
			// The cap equals 32765 × 58315, so the source splits into at most 32765 chunks.
			if (manager.file.length() > 1910690975L) {
				throw new RuntimeException("Too big file (max ~= 1.7GB)");
			}
			extra = new File(manager.file.getParentFile(), "extra.tmp");
			data = new File(manager.file.getParentFile(), "deflate.tmp");

			bis = new BufferedInputStream(new FileInputStream(manager.file), 0x10000);
			extraOut = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(extra), 0x10000));
			dataOut = new BufferedOutputStream(new FileOutputStream(data, false), 0x10000);

			int counter = 0;
			long progressCounter = 0;
			// At least 1, so an empty source does not divide by zero when the percentage is
			// computed.
			long maxProgress = Math.max(1, manager.file.length());
			int n, extret;
			deflate = new ZlibDeflater(9, true);
			progress.onMessage("Compressing...");
			progress.onProgress(0);

			while ((n = bis.read(block, 0, blockSize)) != -1) {
				crc.update(block, 0, n);

				deflate.input = block;
				deflate.inputOffset = 0;
				deflate.inputLength = n;
				deflate.output = gzipBlock;
				deflate.outputOffset = 0;
				deflate.outputAvailable = gzipBlock.length;
				// Each chunk is deflated separately and its output length is taken from
				// outputAvailable. CompressedDictReader later inflates every block with a fresh
				// inflater, starting at that block's offset.
				if (deflate.deflate(3) != 0) {
					throw new RuntimeException("ZLib Error: " + deflate.message);
				}

				int compressed = gzipBlock.length - deflate.outputAvailable;
				dataOut.write(gzipBlock, 0, compressed);
				// The size is kept here as a 4-byte int, but the header table later stores it in
				// 16 bits.
				extraOut.writeInt(compressed);

				counter++;
				progressCounter += n;
				// Every tenth chunk updates progress and checks for abort. For example, after 10
				// chunks of a 1,166,300-byte file the value is 583150 × 100 / 1166300 = 50.
				if ((counter % 10) == 0) {
					progress.onProgress((int) ((progressCounter * 100) / maxProgress));
					if (!DzManager.isRunning(id)) {
						throw new RuntimeException("Aborted by User");
					}
				}
			}

			// Mode 4 with no input finishes the stream. Its trailing bytes are appended after the
			// last chunk, and any result other than 1 is an error.
			deflate.input = block;
			deflate.inputOffset = 0;
			deflate.inputLength = 0;
			deflate.output = gzipBlock;
			deflate.outputOffset = 0;
			deflate.outputAvailable = gzipBlock.length;
			if (deflate.deflate(4) != 1) {
				throw new RuntimeException("ZLib Error: " + deflate.message);
			}

			dataOut.write(gzipBlock, 0, gzipBlock.length - deflate.outputAvailable);

			// Closing flushes both temporary files before they are reopened for the merge.
			bis.close();
			extraOut.close();
			dataOut.close();

			progress.onMessage("Merging...");
			progress.onProgress(100);

			dz = new File(manager.file.getParentFile(), manager.file.getName() + ".dz");
			extraIn = new DataInputStream(new BufferedInputStream(new FileInputStream(extra), 0x10000));
			dataIn = new BufferedInputStream(new FileInputStream(data), 0x10000);
			dzOut = new BufferedOutputStream(new FileOutputStream(dz, false), 0x10000);

			// The gzip header is written little-endian: magic 0x8B1F, method 8, and flags 4 so
			// that only the extra field follows. Four zero bytes of modification time come next.
			DzManager.writeShortLe(dzOut, 0x8B1F);
			dzOut.write(8);
			dzOut.write(4);

			DzManager.writeIntLe(dzOut, 0L);

			// These two bytes fill the XFL and OS fields, which CompressedDictReader.parseHeader
			// skips.
			dzOut.write(2);
			dzOut.write(5);

			// XLEN covers SI1, SI2, the 2-byte LEN and LEN's data. For 3 chunks it is 10 + 6 = 16,
			// and LEN below is 12.
			DzManager.writeShortLe(dzOut, 10 + 2 * counter);

			dzOut.write('R');
			dzOut.write('A');

			DzManager.writeShortLe(dzOut, 6 + 2 * counter);

			// The RA data holds version 0, the uncompressed chunk size, the chunk count, and then
			// one 16-bit compressed size per chunk in the order the chunks were written.
			DzManager.writeShortLe(dzOut, 0);
			DzManager.writeShortLe(dzOut, blockSize);
			DzManager.writeShortLe(dzOut, counter);

			for (int i = 0; i < counter; i++) {
				DzManager.writeShortLe(dzOut, extraIn.readInt());
			}

			// The deflated data follows the table, so chunk i starts at the header length plus the
			// sizes of chunks 0 to i-1, as parseHeader computes.
			while ((extret = dataIn.read(block, 0, block.length)) != -1) {
				dzOut.write(block, 0, extret);
			}

			// Trailer: CRC32 of the uncompressed input, then the source length.
			DzManager.writeIntLe(dzOut, crc.getValue());
			DzManager.writeIntLe(dzOut, manager.file.length());
			dzOut.close();

			error = null;
		} catch (Exception e) {
			e.printStackTrace();
			error = e.getMessage() != null ? e.getMessage() : e.toString();
		} finally {
			if (bis != null)
				try { bis.close(); } catch (Exception e) {}
			if (extraOut != null)
				try { extraOut.close(); } catch (Exception e) {}
			if (dataOut != null)
				try { dataOut.close(); } catch (Exception e) {}
			if (extraIn != null)
				try { extraIn.close(); } catch (Exception e) {}
			if (dataIn != null)
				try { dataIn.close(); } catch (Exception e) {}
			if (dzOut != null)
				try { dzOut.close(); } catch (Exception e) {}
			if (extra != null)
				ForaUtils.deleteFile(extra);
			if (data != null)
				ForaUtils.deleteFile(data);
			if (error != null) {
				if (dz != null) {
					ForaUtils.deleteFile(dz);
				}
			}
		}

		// The source is removed only after a successful run, and only when the manager's
		// deleteSource is set.
		if (error == null && manager.deleteSource) {
			ForaUtils.deleteFile(manager.file);
		}

		if (error == null) {
			progress.postMessage(id, null);
		} else {
			progress.postError(id, error);
		}
		DzManager.unregisterTask(id);
	}
}
