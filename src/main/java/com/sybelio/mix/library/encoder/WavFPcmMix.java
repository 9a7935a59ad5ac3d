/*
 * Mixes two WAV files that share a sample rate into a new WAV file, sample by sample. The caller
 * sets the listener, the main (BGM) input, the added input and the output path through the
 * setters, then calls mixPCMWavFile, which runs on the calling thread. wavAnalysis parses each
 * input's fmt fields and finds its data chunk, and getBufferLengthRatio sizes the read chunks so
 * both hold the same number of frames. mixSameSampleRatePCM widens the narrower chunk to the
 * larger bit depth and channel count, and mixSameFormatBuffer combines the two. Failures are
 * reported to the listener, when one is set, as numeric codes.
 */
package com.sybelio.mix.library.encoder;

import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Holds the three paths and the listener as mutable state, so one instance mixes one set of files
 * at a time. The path setters check before storing, so a rejected path leaves the previous value
 * in place.
 */
public class WavFPcmMix {

    /**
     * Bytes read from the added file on each loop pass. The main file's chunk is this times the
     * buffer ratio, e.g. 8192 bytes when the ratio is 2.0.
     */
    private final static int Buf_Add_Size = 4096;
    private String mInputAddPath;
    private String mInputBGMPath;
    /**
     * May be null. Every callback site checks for null first, so without a listener errors go
     * unreported.
     */
    private PCMMixListener mPcmMixListener;
    private String mOutPutPath;

    private float ratio = 0.5f;

    public WavFPcmMix() {
    }

    /**
     * 构造函数
     * @param ratio
     */
    public WavFPcmMix(float ratio){
        this.ratio = ratio;
    }

    /**
     * Read-only snapshot of one file's header as built by wavAnalysis: the fmt chunk's format
     * fields plus the data chunk's size and the file offset of its first sample byte.
     */
    public class WavFormat {

        // RIFF_MAGIC = "RIFF" ASCII
        public static final int RIFF_MAGIC = 0x52494646;
        // WAVE_MAGIC = "WAVE" ASCII
        public static final int WAVE_MAGIC = 0x57415645;
        // FMT_MAGIC = "fmt " ASCII
        public static final int FMT_MAGIC = 0x666d7420;
        // DATA_MAGIC = "data" ASCII
        public static final int DATA_MAGIC = 0x64617461;

        /**
         * Format-tag values as they appear in the fmt chunk; mixPCMWavFile rejects any tag other
         * than WAVE_FORMAT_PCM with code 7.
         */
        public static final int WAVE_FORMAT_UNKNOWN = 0x0000;
        public static final int WAVE_FORMAT_PCM = 0x0001;
        public static final int WAVE_FORMAT_ADPCM = 0x0002;
        public static final int WAVE_FORMAT_ALAW = 0x0006;
        public static final int WAVE_FORMAT_MULAW = 0x0007;
        public static final int WAVE_FORMAT_OKI_ADPCM = 0x0010;
        public static final int WAVE_FORMAT_DVI_ADPCM = 0x0011;
        public static final int WAVE_FORMAT_DIGISTD = 0x0015;
        public static final int WAVE_FORMAT_DIGIFIX = 0x0016;

        public static final int WAVE_IBM_FORMAT_MULAW = 0x0101;
        public static final int WAVE_IBM_FORMAT_ALAW = 0x0102;
        public static final int WAVE_IBM_FORMAT_ADPCM = 0x0103;

        public static final int WAVE_FORMAT_SX7383 = 0x1C07;

        private int formatTag; // format type
        private int channels; // number of channels (i.e. mono, stereo...)
        private int sampleRate; // sample rate
        private int avgBytePerSec; // for buffer estimation
        private int blockAlign; // block size of data
        private int bitsPerSample; // number of bits per sample of mono data

        /**
         * Taken as-is from the size field after the "data" tag; mixPCMWavFile divides it by
         * frameSize to get the frame count.
         */
        private int dataSize; // Data Section Size, Bytes
        /**
         * Computed by calculatePCMFrameSize from bits and channels, not read from the header's
         * blockAlign.
         */
        private int frameSize; // Frame Size, Bytes

        // 因为音频数据具体位置的起始位置根据不同的音频wav格式具体至此的字节下标有差异，直接得到偏移量，方便之后读取文件
        private long dataStartIndex;

        /**
         * Returns the format tag. For PCM data, the formatTag is 1.
         *
         * @return the format tag.
         */
        public int getFormatTag() {
            return formatTag;
        }

        /**
         * Returns the channel count of the header audio format. The return
         * value is number of interleaved channels, eg 1 for mono, 2 for stereo.
         *
         * @return the number of channels.
         */
        public int getChannels() {
            return channels;
        }

        /**
         * Returns the sample rate of the header audio format. This information
         * is supplied in the audio wave header.
         *
         * @return the sample rate.
         */
        public int getSampleRate() {
            return sampleRate;
        }

        public int getAvgBytePerSec() {
            return avgBytePerSec;
        }

        public int getBlockAlign() {
            return blockAlign;
        }

        /**
         * Returns the sample size for an audio sample of the header audio
         * format.
         *
         * @return the sample size in bits.
         */
        public int getBitsPerSample() {
            return bitsPerSample;
        }

        public int getFrameSize() {
            return frameSize;
        }

        public int getDataSize() {
            return dataSize;
        }

        public long getDataStartIndex() {
            return dataStartIndex;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("formatTag: ").append(formatTag).append(", channels: ").append(channels).append(", sampleRate: ").append(sampleRate)
                    .append(", avgBytePerSec: ").append(avgBytePerSec).append(", blockAlign: ").append(blockAlign).append(", bitsPerSample: ")
                    .append(bitsPerSample).append(", dataSize: ").append(dataSize).append(", frameSize: ").append(frameSize).append(", dataStartIndex: ").append(dataStartIndex).append(", ");
            return sb.toString();
        }

        public WavFormat(int formatTag, int channels, int sampleRate, int avgBytePerSec, int blockAlign, int bitsPerSample, int dataSize, int frameSize, long dataStartIndex) {
            this.formatTag = formatTag;
            this.channels = channels;
            this.sampleRate = sampleRate;
            this.avgBytePerSec = avgBytePerSec;
            this.blockAlign = blockAlign;
            this.bitsPerSample = bitsPerSample;
            this.dataSize = dataSize;
            this.frameSize = frameSize;
            this.dataStartIndex = dataStartIndex;
        }
    }

    /**
     * One chunk handed to mixSameSampleRatePCM. The buffer array can be longer than the valid
     * data, so length, not buffer.length, is the number of bytes used; sampleBits and channels
     * pick the conversion branch.
     */
    public class Buffer_PCM {
        public int sampleBits;
        public byte[] buffer;
        public int channels;
        public int length;
    }

    /**
     * mixPCMWavFile calls onMixStart first and onMixFinish with the output path on success. Errors
     * from it, from the setters and from wavAnalysis arrive as onMixException with a code, so one
     * failed header read can produce both a -1 and a 6.
     */
    public interface PCMMixListener extends MixListener {
    }

    /**
     * 获取保持音频时长一致对字节的压缩倍数
     * @param format1
     * @param format2
     * @return
     */
    public float getBufferLengthRatio(WavFormat format1, WavFormat format2){
        // Returns bytes per frame of format1 divided by bytes per frame of format2, so 4096 *
        // ratio bytes of the first and 4096 bytes of the second cover the same frames. Example:
        // format1 16-bit stereo (4 bytes per frame) against format2 8-bit mono (1 byte) takes the
        // 8/16 branch and returns 4.0. Pairs outside 8 or 16 bits and 1 or 2 channels fall through
        // to 1.0.
        if(format1.getBitsPerSample() == 8 && format2.getBitsPerSample() == 8) {
            if(format2.getChannels() == 2 && format1.getChannels() == 1){//双通道-->单通道 减少字节长度采样
                return  0.5f;
            }
            else if(format2.getChannels() == 1 && format1.getChannels() == 1){//单通道-->单通道
                return  1.0f;
            }
            else if(format2.getChannels() == 2 && format1.getChannels() == 2){//双通道-->双通道
                return  1.0f;
            }
            else if(format2.getChannels() == 1 && format1.getChannels() == 2){
                return  2.0f;
            }
        }
        else if(format2.getBitsPerSample() == 8 && format1.getBitsPerSample() == 16){
            if(format2.getChannels() == 2 && format1.getChannels() == 1){
                return 1.0f;
            }
            else if(format2.getChannels() == 1 && format1.getChannels() == 1){//单通道-->单通道 增大补充字节长度采样
                return  2.0f;
            }
            else if(format2.getChannels() == 2 && format1.getChannels() == 2){//双通道-->双通道
                return  2.0f;
            }
            else if(format2.getChannels() == 1 && format1.getChannels() == 2){
                return  4.0f;
            }
        }
        else if(format2.getBitsPerSample() == 16 && format1.getBitsPerSample() == 8){
            if(format2.getChannels() == 2 && format1.getChannels() == 1){
                return 0.25f;
            }
            else if(format2.getChannels() == 1 && format1.getChannels() == 1){//单通道-->单通道 减少字节长度采样
                return  0.5f;
            }
            else if(format2.getChannels() == 2 && format1.getChannels() == 2){//双通道-->双通道
                return  0.5f;
            }
            else if(format2.getChannels() == 1 && format1.getChannels() == 2){
                return  1.0f;
            }
        }
        else if(format2.getBitsPerSample() == 16 && format1.getBitsPerSample() == 16){
            if(format2.getChannels() == 2 && format1.getChannels() == 1){
                return 0.5f;
            }
            else if(format2.getChannels() == 1 && format1.getChannels() == 1){//单通道-->单通道
                return  1.0f;
            }
            else if(format2.getChannels() == 2 && format1.getChannels() == 2){//双通道-->双通道
                return  1.0f;
            }
            else if(format2.getChannels() == 1 && format1.getChannels() == 2){
                return  2.0f;
            }
        }
        return 1.0f;
    }

    /**
     * 检查pcm文件的bit是否支持
     *
     * @param bitsPerSample
     * @return
     */
    private boolean isSupportedBitsPerSample(int bitsPerSample) {
        // Only 8- and 16-bit samples pass, since mixSameFormatBuffer handles just those two
        // widths.
        switch (bitsPerSample) {
            case 8:
            case 16:
                return true;

            default:
                return false;
        }
    }

    /**
     * 检查pcm文件的随道是否支持
     *
     * @param channels
     * @return
     */
    private boolean isSupportedChannels(int channels) {
        // mixSameSampleRatePCM can only duplicate mono into stereo, so any other count is
        // rejected.
        switch (channels) {
            case 1:
            case 2:
                return true;

            default:
                return false;
        }
    }

    /**
     * 检查pcm文件的采样率是否支持
     *
     * @param sampleRate
     * @return
     */
    private boolean isSupportedSampleRate(int sampleRate) {
        // A fixed list of accepted rates. mixPCMWavFile separately requires both files to have the
        // same rate.
        switch (sampleRate) {
            case 8000:
            case 11025:
            case 16000:
            case 18900:
            case 22050:
            case 32000:
            case 37800:
            case 44056:
            case 44100:
            case 48000:
                return true;

            default:
                return false;
        }
    }

    /* 两个字节高低位转 short */
    private short convertByteToShort(byte b_l, byte b_h) {
        // Little-endian pair to signed 16-bit. The low byte is masked so its sign does not spread:
        // 0x34, 0x12 gives 0x1234, and 0x00, 0x80 gives -32768.
        return (short) ((b_l & 0xff) | (b_h & 0xff) << 8);
    }

    /* short 转成两个字节高低位 */
    private byte[] convertShortToByte(short s) {
        // Inverse of convertByteToShort, low byte first to match WAV's little-endian order: -2
        // (0xFFFE) gives {0xFE, 0xFF}.
        byte[] b = new byte[2];
        b[0] = (byte) (s & 0xff);
        b[1] = (byte) ((s & 0xff00) >> 8);
        return b;
    }

    /**
     * 获取 int 值 - 大端或小端
     *
     * @param bufIndex2 起始位置
     * @param direction 大端或小端标志位
     * @return 返回 int 值
     */
    private int combinationInt(byte[] width, int bufIndex2, boolean direction) {
        // Reads four bytes from bufIndex2. True reads big-endian, which is how chunk tags are
        // compared with the WavFormat constants; false reads little-endian, which is how numeric
        // header fields are read. Four bytes must exist from bufIndex2 on.
        int temp;
        if (direction) {
            temp = (width[bufIndex2] & 0x000000FF) << 24
                    | (width[bufIndex2 + 1] & 0x000000FF) << 16
                    | (width[bufIndex2 + 2] & 0x000000FF) << 8
                    | (width[bufIndex2 + 3] & 0x000000FF);
        } else {
            temp = (width[bufIndex2] & 0x000000FF)
                    | (width[bufIndex2 + 1] & 0x000000FF) << 8
                    | (width[bufIndex2 + 2] & 0x000000FF) << 16
                    | (width[bufIndex2 + 3] & 0x000000FF) << 24;
        }
        return temp;
    }

    /**
     * 获取 short 值 - 大端或小端
     *
     * @param bufIndex2 起始位置
     * @param direction 大端或小端标志位
     * @return 返回 short 值
     */
    private int combinationShort(byte[] width, int bufIndex2, boolean direction) {
        // Two-byte form of combinationInt. The result stays unsigned, 0 to 65535, because it is
        // never narrowed to short.
        int temp;
        if (direction) {
            temp = (width[bufIndex2] & 0x000000FF) << 8
                    | (width[bufIndex2 + 1] & 0x000000FF);
        } else {
            temp = (width[bufIndex2] & 0x000000FF)
                    | (width[bufIndex2 + 1] & 0x000000FF) << 8;
        }
        return temp;
    }

    /**
     * 计算 PCM 一帧的 size
     *
     * @param bitsPerSample 位深
     * @param channels      通道数
     * @return 返回一帧的大小
     */
    protected int calculatePCMFrameSize(int bitsPerSample, int channels) {
        // Rounds bits up to whole bytes before multiplying by channels: 16-bit stereo gives 4,
        // 8-bit mono gives 1, 12-bit mono gives 2.
        return ((bitsPerSample + 7) / 8) * channels;
    }

    /**
     * 将 8bit 的 byte 放大为 16bit 的 short
     *
     * @param b
     * @return
     */
    private short scaleByteToShort(byte b) {
        short s;
        // 8-bit PCM samples are unsigned with 128 as silence; flipping the top bit gives the signed value.
        b = (byte) (b ^ 0x80);
        // 放大到 16bit
        if (b > 0) {
            // Positive values scale so 127 reaches 32767. Example: unsigned 0xC0 flips to 64, and
            // 64 / 127 * 32767 truncates to 16512.
            s = (short) (b / 127.0 * Short.MAX_VALUE);
        } else if (b < 0) {
            // Negative values scale so -128 reaches -32768, which is a plain multiply by 256.
            // Example: unsigned 0x40 flips to -64 and becomes -16384.
            s = (short)(b / -128.0 * Short.MIN_VALUE);
        } else {
            s = 0;
        }
        return s;
    }

    /**
     * 8bit/16bit (byte[]) 混音
     *
     * @param data1，第一条音频
     * @param data2，第二条音频
     * @param length。数据长度
     * @param sampleBits 位深
     * @return
     */
    public byte[] mixSameFormatBuffer(byte[] data1, byte[] data2, int length, int sampleBits) {
        // Returns a new array of exactly length bytes and leaves both inputs unchanged. Both
        // inputs must hold at least length bytes, which is why callers pass the shorter of the two
        // lengths.
        byte[] ret = new byte[length];

        if (sampleBits == 16) {
            int ret_int;
            int value_1_int;
            int value_2_int;
            int j = 0;
            // Steps one 16-bit sample at a time. With an odd length the last byte is never written
            // and stays 0.
            for (int i = 0; i < length - 1; i += 2) {
                value_1_int = convertByteToShort(data1[i], data1[i + 1]);
                value_2_int = convertByteToShort(data2[i], data2[i + 1]);
                if (value_1_int > 0 && value_2_int > 0) {
                    // Both positive: a + b - a*b/32768 pushes the sum toward full scale without
                    // passing it. Example: 16384 and 16384 give 32768 - 8192 = 24576.
                    ret_int = value_1_int + value_2_int - (value_1_int * value_2_int >> 15);
                    if (ret_int > Short.MAX_VALUE) {
                        ret_int = Short.MAX_VALUE;
                    }
                } else if (value_1_int < 0 && value_2_int < 0) {
                    // Both negative: the mirror form a + b + a*b/32768. Example: -16384 and -16384
                    // give -32768 + 8192 = -24576.
                    ret_int = value_1_int + value_2_int + (value_1_int * value_2_int >> 15);
                    if (ret_int < Short.MIN_VALUE) {
                        ret_int = Short.MIN_VALUE;
                    }
                } else {
                    // Mixed signs or a zero: both values shift into 0 to 65535. The product stays
                    // inside int because at most one shifted value exceeds 32768, so it is at most
                    // 65535 * 32768.
                    value_1_int += 32768;
                    value_2_int += 32768;
                    ret_int = value_1_int * value_2_int >> 15;
                    if (value_1_int > 0x7fff || value_2_int > 0x7fff) {
                        // Upper-half formula 2(a+b) - ab/32768 - 65536. Example: 16384 and -16384
                        // shift to 49152 and 16384, the product term is 24576, and 131072 - 24576
                        // - 65536 = 40960 gives 8192 after shifting back.
                        ret_int = 2 * (value_1_int + value_2_int) - ret_int - 0x10000;//0x10000==65536
                    }
                    ret_int -= 32768;
                }
                // Final clamp into short range. -32768 also matches, because Math.abs(-32768)
                // exceeds Short.MAX_VALUE, and becomes -32767.
                if ((Math.abs(ret_int) > Short.MAX_VALUE) && (ret_int != 0)) {
                    ret_int = Math.abs(ret_int) / ret_int * Short.MAX_VALUE;
                }
                byte[] ret_byte = convertShortToByte((short) ret_int);
                ret[j++] = ret_byte[0];
                ret[j++] = ret_byte[1];
            }
        } else if (sampleBits == 8) {
            int ret_int;
            int value_1_byte;
            int value_2_byte;
            int j = 0;
            for (int i = 0; i < length; i++) {
                // 8-bit samples are unsigned with 128 as silence. Subtracting 0x80 centres them to
                // -128..127, so the same formulas apply with 7-bit shifts and 0x80 and 0x100
                // offsets.
                value_1_byte = (data1[i] & 0xff) - 0x80;
                value_2_byte = (data2[i] & 0xff) - 0x80;
                if (value_1_byte > 0 && value_2_byte > 0) {
                    ret_int = value_1_byte + value_2_byte - (value_1_byte * value_2_byte >> 7);
                    if (ret_int > Byte.MAX_VALUE) {
                        ret_int = Byte.MAX_VALUE;
                    }
                } else if (value_1_byte < 0 && value_2_byte < 0) {
                    ret_int = value_1_byte + value_2_byte + (value_1_byte * value_2_byte >> 7);
                    if (ret_int < Byte.MIN_VALUE) {
                        ret_int = Byte.MIN_VALUE;
                    }
                } else {
                    value_1_byte += 0x80;
                    value_2_byte += 0x80;
                    ret_int = value_1_byte * value_2_byte >> 7;
                    if (value_1_byte > 0x7f || value_2_byte > 0x7f) {
                        ret_int = 2 * (value_1_byte + value_2_byte) - ret_int - 0x100;
                    }
                    ret_int -= 0x80;
                }
                if ((Math.abs(ret_int) > Byte.MAX_VALUE) && (ret_int != 0)) {
                    ret_int = Math.abs(ret_int) / ret_int * Byte.MAX_VALUE;
                }
                // 8bit 每个采样只占一个字节
                byte[] ret_byte = convertShortToByte((short) (ret_int + 0x80));
                // ret_byte[0] is the low byte of ret_int + 0x80, which restores unsigned storage:
                // -128 becomes 0x00 and 127 becomes 0xFF.
                ret[j++] = ret_byte[0];
            }
        }

        // Any sampleBits other than 8 or 16 leaves ret all zeros.
        return ret;
    }

    /**
     * 相同采样率
     * 音频混合
     * @param pcm_data1
     * @param pcm_data2
     */
    public byte[] mixSameSampleRatePCM(Buffer_PCM pcm_data1, Buffer_PCM pcm_data2) {

        // pcm_data1 is the main chunk and pcm_data2 the added chunk, as mixPCMWavFile passes them.
        // Each branch widens whichever side has fewer channels or bits so both reach the larger
        // format, then mixes the shorter of the two byte lengths. A combination outside 8 or 16
        // bits and 1 or 2 channels returns null.
        if (pcm_data1.sampleBits == 8 && pcm_data2.sampleBits == 8) {//8-->8
            if (pcm_data2.channels == 2 && pcm_data1.channels == 1) {

                // Mono to stereo at 8 bits: each byte is written twice, as left and right, so j
                // ends at twice pcm_data1.length.
                byte[] music_Buffer_byte_temp = new byte[pcm_data1.length * 2];
                int j = 0;
                for (int i = 0; i < pcm_data1.length; i++) {
                    music_Buffer_byte_temp[j++] = pcm_data1.buffer[i];
                    music_Buffer_byte_temp[j++] = pcm_data1.buffer[i];
                }
                int length = pcm_data2.length <= j ? pcm_data2.length : j;
                return mixSameFormatBuffer(pcm_data2.buffer, music_Buffer_byte_temp, length, 8);

            } else if (pcm_data2.channels == 1 && pcm_data1.channels == 1 || pcm_data2.channels == 2 && pcm_data1.channels == 2) {//同声道混合
                /**
                 * 单声道 + 单声道
                 * 双声道 + 双声道
                 */
                int length = pcm_data1.length > pcm_data2.length ? pcm_data2.length : pcm_data1.length;
                return mixSameFormatBuffer(pcm_data1.buffer, pcm_data2.buffer, length, 8);
            } else if (pcm_data2.channels == 1 && pcm_data1.channels == 2) {

                byte[] music_Buffer_byte_temp = new byte[pcm_data2.length * 2];
                int j = 0;
                for (int i = 0; i < pcm_data2.length; i++) {
                    music_Buffer_byte_temp[j++] = pcm_data2.buffer[i];
                    music_Buffer_byte_temp[j++] = pcm_data2.buffer[i];
                }
                int length = pcm_data1.length <= j ? pcm_data1.length : j;
                return mixSameFormatBuffer(pcm_data1.buffer, music_Buffer_byte_temp, length, 8);

            }
        } else if (pcm_data2.sampleBits == 8 && pcm_data1.sampleBits == 16) {//8-->16

            // Added side 8-bit stereo, main side 16-bit mono. Both end as 16-bit stereo: each
            // added byte becomes a 16-bit pair, and each main sample is copied twice.
            if (pcm_data2.channels == 2 && pcm_data1.channels == 1) {
                //1、将8,2通道升频到16,2

                byte[] music_Buffer_byte_temp = new byte[pcm_data2.length * 2];
                int j = 0;
                for (int i = 0; i < pcm_data2.length; i++) {
                    byte[] sTemp = convertShortToByte(scaleByteToShort(pcm_data2.buffer[i]));
                    music_Buffer_byte_temp[j++] = sTemp[0];
                    music_Buffer_byte_temp[j++] = sTemp[1];
                }

                //2、将16,1通道升频到16,2
                byte[] word_Buffer_byte_temp = new byte[pcm_data1.length * 2];
                int k = 0;
                // Stops at length - 1, so an odd trailing byte is dropped rather than read as half
                // a sample.
                for (int i = 0; i < pcm_data1.length - 1; i += 2) {
                    word_Buffer_byte_temp[k++] = pcm_data1.buffer[i];
                    word_Buffer_byte_temp[k++] = pcm_data1.buffer[i + 1];

                    word_Buffer_byte_temp[k++] = pcm_data1.buffer[i];
                    word_Buffer_byte_temp[k++] = pcm_data1.buffer[i + 1];
                }

                //3、混合(16,2通道)
                int length = j > k ? k : j;
                // At ratio 1.0 the main chunk has 2 bytes per frame and the added chunk 2, and
                // each doubles here, so j and k match; the smaller one still bounds the mix.
                return mixSameFormatBuffer(word_Buffer_byte_temp, music_Buffer_byte_temp, length, 16);

            } else if (pcm_data2.channels == 1 && pcm_data1.channels == 1 || pcm_data2.channels == 2 && pcm_data1.channels == 2) {

                // Same channel count, so only the 8-bit added side needs widening; each byte
                // becomes two, which matches the main side's 16-bit length.
                byte[] music_Buffer_byte_temp = new byte[pcm_data2.length * 2];
                int j = 0;
                for (int i = 0; i < pcm_data2.length; i++) {
                    byte[] sTemp = convertShortToByte(scaleByteToShort(pcm_data2.buffer[i]));
                    music_Buffer_byte_temp[j++] = sTemp[0];
                    music_Buffer_byte_temp[j++] = sTemp[1];
                }
                /**
                 * 单声道 + 单声道
                 * 双声道 + 双声道
                 */
                int length = pcm_data1.length > j ? j : pcm_data1.length;
                return mixSameFormatBuffer(pcm_data1.buffer, music_Buffer_byte_temp, length, 16);
            } else if (pcm_data2.channels == 1 && pcm_data1.channels == 2) {
                // Added 8-bit mono against main 16-bit stereo: each added byte is widened and
                // duplicated, four output bytes per input byte. Example: 4096 added bytes become
                // 16384, matching the main chunk of 4096 * 4.
                byte[] music_Buffer_byte_temp = new byte[pcm_data2.length * 4];
                int j = 0;
                for (int i = 0; i < pcm_data2.length; i++) {
                    byte[] sTemp = convertShortToByte(scaleByteToShort(pcm_data2.buffer[i]));
                    music_Buffer_byte_temp[j++] = sTemp[0];
                    music_Buffer_byte_temp[j++] = sTemp[1];
                    music_Buffer_byte_temp[j++] = sTemp[0];
                    music_Buffer_byte_temp[j++] = sTemp[1];
                }
                int length = pcm_data1.length > j ? j : pcm_data1.length;
                return mixSameFormatBuffer(pcm_data1.buffer, music_Buffer_byte_temp, length, 16);
            }

        } else if (pcm_data2.sampleBits == 16 && pcm_data1.sampleBits == 8) {//16-->8

            if (pcm_data2.channels == 2 && pcm_data1.channels == 1) {

                // Main 8-bit mono against added 16-bit stereo: the main side is widened and
                // duplicated, four bytes per input byte, and goes first into mixSameFormatBuffer.
                byte[] music_Buffer_byte_temp = new byte[pcm_data1.length * 4];
                int j = 0;
                for (int i = 0; i < pcm_data1.length; i++) {
                    byte[] sTemp = convertShortToByte(scaleByteToShort(pcm_data1.buffer[i]));
                    music_Buffer_byte_temp[j++] = sTemp[0];
                    music_Buffer_byte_temp[j++] = sTemp[1];
                    music_Buffer_byte_temp[j++] = sTemp[0];
                    music_Buffer_byte_temp[j++] = sTemp[1];
                }
                int length = pcm_data2.length > j ? j : pcm_data2.length;
                return mixSameFormatBuffer(music_Buffer_byte_temp, pcm_data2.buffer, length, 16);
            } else if (pcm_data2.channels == 1 && pcm_data1.channels == 1 || pcm_data2.channels == 2 && pcm_data1.channels == 2) {
                // Same channel count: only the 8-bit main side is widened, two bytes per input
                // byte.
                byte[] music_Buffer_byte_temp = new byte[pcm_data1.length * 2];
                int j = 0;
                for (int i = 0; i < pcm_data1.length; i++) {
                    byte[] sTemp = convertShortToByte(scaleByteToShort(pcm_data1.buffer[i]));
                    music_Buffer_byte_temp[j++] = sTemp[0];
                    music_Buffer_byte_temp[j++] = sTemp[1];
                }

                int length = pcm_data2.length > j ? j : pcm_data2.length;
                return mixSameFormatBuffer(music_Buffer_byte_temp, pcm_data2.buffer, length, 16);
            } else if (pcm_data2.channels == 1 && pcm_data1.channels == 2) {

                // Main 8-bit stereo is widened to 16-bit stereo, while the added 16-bit mono is
                // duplicated per sample below, so both sides meet at 16-bit stereo.
                byte[] music_Buffer_byte_temp = new byte[pcm_data1.length * 2];
                int j = 0;
                for (int i = 0; i < pcm_data1.length; i++) {
                    byte[] sTemp = convertShortToByte(scaleByteToShort(pcm_data1.buffer[i]));
                    music_Buffer_byte_temp[j++] = sTemp[0];
                    music_Buffer_byte_temp[j++] = sTemp[1];
                }
                //2、将16,1通道升频到16,2
                byte[] word_Buffer_byte_temp = new byte[pcm_data2.length * 2];
                int k = 0;
                for (int i = 0; i < pcm_data2.length - 1; i += 2) {
                    word_Buffer_byte_temp[k++] = pcm_data2.buffer[i];
                    word_Buffer_byte_temp[k++] = pcm_data2.buffer[i + 1];

                    word_Buffer_byte_temp[k++] = pcm_data2.buffer[i];
                    word_Buffer_byte_temp[k++] = pcm_data2.buffer[i + 1];
                }

                int length = j > k ? k : j;
                return mixSameFormatBuffer(music_Buffer_byte_temp, word_Buffer_byte_temp, length, 16);
            }
        } else if (pcm_data2.sampleBits == 16 && pcm_data1.sampleBits == 16) {//16-->16

            if (pcm_data2.channels == 2 && pcm_data1.channels == 1) {
                // 16 bits on both sides, so only channels differ: each two-byte main sample is
                // copied twice.
                byte[] music_Buffer_byte_temp = new byte[pcm_data1.length * 2];
                int j = 0;
                for (int i = 0; i < pcm_data1.length - 1; i += 2) {
                    music_Buffer_byte_temp[j++] = pcm_data1.buffer[i];
                    music_Buffer_byte_temp[j++] = pcm_data1.buffer[i + 1];

                    music_Buffer_byte_temp[j++] = pcm_data1.buffer[i];
                    music_Buffer_byte_temp[j++] = pcm_data1.buffer[i + 1];
                }
                int length = pcm_data2.length > j ? j : pcm_data2.length;
                return mixSameFormatBuffer(music_Buffer_byte_temp, pcm_data2.buffer, length, 16);
            } else if (pcm_data2.channels == 1 && pcm_data1.channels == 1 || pcm_data2.channels == 2 && pcm_data1.channels == 2) {
                /**
                 * 单声道 + 单声道
                 * 双声道 + 双声道
                 */
                int length = pcm_data1.length > pcm_data2.length ? pcm_data2.length : pcm_data1.length;
                return mixSameFormatBuffer(pcm_data1.buffer, pcm_data2.buffer, length, 16);
            } else if (pcm_data2.channels == 1 && pcm_data1.channels == 2) {
                // Mirror of the branch above, with the added mono side duplicated.
                byte[] music_Buffer_byte_temp = new byte[pcm_data2.length * 2];
                int j = 0;
                for (int i = 0; i < pcm_data2.length - 1; i += 2) {
                    music_Buffer_byte_temp[j++] = pcm_data2.buffer[i];
                    music_Buffer_byte_temp[j++] = pcm_data2.buffer[i + 1];

                    music_Buffer_byte_temp[j++] = pcm_data2.buffer[i];
                    music_Buffer_byte_temp[j++] = pcm_data2.buffer[i + 1];
                }
                int length = pcm_data1.length > j ? j : pcm_data1.length;
                return mixSameFormatBuffer(pcm_data1.buffer, music_Buffer_byte_temp, length, 16);
            }
        }
        // Reached only when sampleBits or channels fall outside every branch above; mixPCMWavFile
        // then writes nothing for that chunk.
        return null;
    }

    /**
     * 进行音频文件的混合合并
     * 只支持相同采样率的音频混合
     */
    public void mixPCMWavFile() {
        // Requires mInputBGMPath, mInputAddPath and mOutPutPath to be set first. Checks run in a
        // fixed order, and the first failing one reports its code and ends the call.
        if (mPcmMixListener != null) {
            mPcmMixListener.onMixStart();
        }
        // The BGM file is the main input: its data size sets the output header, and reaching its
        // end ends the mixing loop.
        WavFormat mainFormat = wavAnalysis(mInputBGMPath);
        if (mainFormat == null) {
            if (mPcmMixListener != null) {
                mPcmMixListener.onMixException(6,"PCM-File info error");
            }
            return;
        }else if(mainFormat.getFormatTag() != WavFormat.WAVE_FORMAT_PCM){
            if (mPcmMixListener != null) {
                mPcmMixListener.onMixException(7,"File format is not PCM");
            }
            return;
        }else if (!isSupportedSampleRate(mainFormat.getSampleRate())) {
            if (mPcmMixListener != null) {
                mPcmMixListener.onMixException(8,"Sample rate not support");
            }
            return;
        } else if (!isSupportedBitsPerSample(mainFormat.getBitsPerSample())) {
            if (mPcmMixListener != null) {
                mPcmMixListener.onMixException(9,"Bit sample rate not support");
            }
            return;
        } else if (!isSupportedChannels(mainFormat.getChannels())) {
            if (mPcmMixListener != null) {
                mPcmMixListener.onMixException(10,"Channel not support");
            }
            return;
        }
        // The added file passes the same checks with the same codes, 6 to 10.
        WavFormat subsidiaryFormat = wavAnalysis(mInputAddPath);
        if (subsidiaryFormat == null) {
            if (mPcmMixListener != null) {
                mPcmMixListener.onMixException(6,"PCM-File info error");
            }
            return;
        }else if(subsidiaryFormat.getFormatTag() != WavFormat.WAVE_FORMAT_PCM){
            if (mPcmMixListener != null) {
                mPcmMixListener.onMixException(7,"File format is not PCM");
            }
            return;
        } else if (!isSupportedSampleRate(subsidiaryFormat.getSampleRate())) {
            if (mPcmMixListener != null) {
                mPcmMixListener.onMixException(8,"Sample rate not support");
            }
            return;
        } else if (!isSupportedBitsPerSample(subsidiaryFormat.getBitsPerSample())) {
            if (mPcmMixListener != null) {
                mPcmMixListener.onMixException(9,"Bit sample rate not support");
            }
            return;
        } else if (!isSupportedChannels(subsidiaryFormat.getChannels())) {
            if (mPcmMixListener != null) {
                mPcmMixListener.onMixException(10,"Channel not support");
            }
            return;
        }

        // Main bytes per added byte. Example: a 16-bit stereo main and an 8-bit mono added file
        // give 4.0, so chunks of 16384 and 4096 bytes cover the same frames.
        float ratio = this.getBufferLengthRatio(mainFormat, subsidiaryFormat);
        // Only equal rates are mixed; different rates report code 5 and leave the output empty.
        if (mainFormat.getSampleRate() == subsidiaryFormat.getSampleRate()) {//同采样率下混合
            Buffer_PCM mainBuffer = null;
            Buffer_PCM subsidiaryBuffer = null;
            RandomAccessFile randomAccessFile = null;
            RandomAccessFile raf = null;
            FileInputStream inputMusic = null;
            try {
                byte[] buf1 = new byte[Buf_Add_Size];
                // buf2 holds the main chunk and buf1 the added chunk. Both arrays are reused on
                // every pass, which is safe because each mix returns a new array.
                byte[] buf2 = new byte[(int)(Buf_Add_Size * ratio)];
                mainBuffer = new Buffer_PCM();
                subsidiaryBuffer = new Buffer_PCM();

                mainBuffer.sampleBits = mainFormat.getBitsPerSample();
                mainBuffer.channels = mainFormat.getChannels();
                mainBuffer.buffer = buf2;

                subsidiaryBuffer.sampleBits = subsidiaryFormat.getBitsPerSample();
                subsidiaryBuffer.channels = subsidiaryFormat.getChannels();
                subsidiaryBuffer.buffer = buf1;

                inputMusic = new FileInputStream(mInputBGMPath);
                randomAccessFile = new RandomAccessFile(new File(mOutPutPath), "rw");
                // Pre-sizes the output to the main file's length; the header and mixed chunks are
                // then written from offset 0 into that space.
                randomAccessFile.setLength(new File(mInputBGMPath).length());
                raf = new RandomAccessFile(mInputAddPath, "r");

                // The mixed data takes the wider channel count and bit depth of the two files.
                int channelsCount = Math.max(mainFormat.getChannels(), subsidiaryFormat.getChannels());
                int bits = Math.max(mainFormat.getBitsPerSample(), subsidiaryFormat.getBitsPerSample());
                // Output data size is the main file's frame count times the mixed frame size.
                // Example: 88200 bytes of 16-bit mono main (44100 frames) mixed with 8-bit stereo
                // gives 44100 * 4 = 176400.
                long dataSize = (long) mainFormat.getDataSize() / mainFormat.getFrameSize() * calculatePCMFrameSize(bits, channelsCount);
                // 36 is the header bytes after the RIFF size field (44 minus 8), so totalSize is
                // the RIFF chunk size.
                long totalSize = dataSize + 36;
                long sampleRate = mainFormat.getSampleRate();
                // The output header is built from the mixed data's format and size.
                writeWaveFileHeader(randomAccessFile, dataSize, totalSize, sampleRate, channelsCount, bits);


                // Moves both inputs to their first sample byte. The main file is read forward
                // only; the added file is opened for random access so it can be rewound.
                inputMusic.skip(mainFormat.getDataStartIndex());
                raf.seek(subsidiaryFormat.getDataStartIndex());
                int lengthBGM=0;
                int lengthAdd=0;
                lengthBGM = inputMusic.read(buf2);
                lengthAdd = raf.read(buf1);
                // Runs until the main file is used up. The added file never ends the loop, because
                // it is rewound whenever it runs short.
                while (lengthBGM > 0) {

                   // A -1 at the end of the added file counts as zero bytes, so the refill below
                   // starts at offset 0.
                   if (lengthAdd < 0) {
                       lengthAdd = 0;
                   }
                   // 附加音频不够长时，从其数据起始处重新读取补足
                   if(lengthAdd*ratio<lengthBGM){
                        // Reads only the missing bytes, after the lengthAdd already in buf1.
                        // Example: ratio 2.0, main read 8192, added read 1000, so 4096 - 1000 =
                        // 3096 bytes come from the data start. The next read at the end of the
                        // loop continues from where this refill stopped.
                        raf.seek(subsidiaryFormat.getDataStartIndex());
                        raf.read(buf1,lengthAdd,(int) ((lengthBGM/ratio) - lengthAdd ));
                   }

                    // The added length is derived from the main length, not from what was read, so
                    // both chunks cover the main chunk's frames. Example: 8192 main bytes at ratio
                    // 2.0 give 4096.
                    mainBuffer.length = lengthBGM;
                    subsidiaryBuffer.length= (int) ((lengthBGM/ratio));
                    byte[] streamSource1 = mixSameSampleRatePCM(mainBuffer, subsidiaryBuffer);//执行混合合并处理
                    if (streamSource1 != null) {
                        // Mixed chunks are appended in order after the 44-byte header.
                        randomAccessFile.write(streamSource1);
                    }
                    lengthBGM = inputMusic.read(buf2);
                    lengthAdd = raf.read(buf1);
                }

                // Each resource is closed and set to null so the finally block does not close it
                // again.
                inputMusic.close();
                inputMusic = null;
                randomAccessFile.close();//关闭资源
                randomAccessFile = null;

                raf.close();
                raf = null;
                if (mPcmMixListener != null) {
                    mPcmMixListener.onMixFinish(mOutPutPath);
                }

            } catch (IOException e) {
                // Code 4 covers I/O failures during mixing; any other exception reports -1.
                if (mPcmMixListener != null) {
                    mPcmMixListener.onMixException(4,"File operation exception");
                }
            } catch (Exception e) {
                if (mPcmMixListener != null) {
                    mPcmMixListener.onMixException(-1,"Other Exception");
                }
            } finally {
                // Closes whatever is still open after a failure, ignoring errors from close.
                if (inputMusic != null) {
                    try {
                        inputMusic.close();
                    } catch (IOException e) {
                    }
                }
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                    }
                }
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                    }
                }
            }

        } else {
            if (this.mPcmMixListener != null) {
                this.mPcmMixListener.onMixException(5,"PCM-Files sampleRate different");
            }
        }
    }

    /**
     * 音频格式分析
     *
     * @param src
     * @return
     */
    public WavFormat wavAnalysis(String src) {
        // Expects the fmt chunk right after the 12-byte RIFF header, then scans byte by byte for
        // the "data" tag. Returns null on a short read, on a missing "WAVE" tag, or after an I/O
        // error.
        FileInputStream dataMP3 = null;
        try {
            dataMP3 = new FileInputStream(src);

            // byteCan is a reused buffer: 26 bytes serve the fmt read, and its first 12 then act
            // as the scanning window.
            byte[] byteCan = new byte[26];
            int bufIndex = 0;
            int totalSize = 12;

            if (dataMP3.read(byteCan, bufIndex, totalSize) < totalSize)
                return null;

            // Big-endian read, so the four ASCII bytes compare directly with WAVE_MAGIC.
            if (combinationInt(byteCan, bufIndex + 8, true) != WavFormat.WAVE_MAGIC) {
                return null;
            }
            // Reads "fmt ", its size and the 16 standard bytes (24 in all), plus 2 bytes beyond
            // them.
            if (dataMP3.read(byteCan, bufIndex, 26) < 24)
                return null;

            // Offsets in the fmt chunk: size at 4, format tag at 8, channels at 10, rate at 12,
            // byte rate at 16, block align at 20, bits at 22, all little-endian.
            int chunkSize = combinationInt(byteCan, bufIndex + 4, false);
            int audioFormat = combinationShort(byteCan, bufIndex + 8, false);
            int numChannels = combinationShort(byteCan, bufIndex + 10, false);
            int sampleRate = combinationInt(byteCan, bufIndex + 12, false);
            int avgBytePerSec = combinationInt(byteCan, bufIndex + 16, false);
            int blockAlign = combinationShort(byteCan, bufIndex + 20, false);
            int bitsPerSample = combinationShort(byteCan, bufIndex + 22, false);

            if (chunkSize == 16) {
                // FormatChunkSize 的大小是否是 16，多读的两个字节移到开头
                byteCan[0] = byteCan[24];
                byteCan[1] = byteCan[25];
                // Filling the window from index 2 keeps the two carried-over bytes, which start
                // the next chunk, ahead of the newly read ones.
                bufIndex = 2;
            }

            // Fills the 12-byte window: 10 bytes when two carry over, otherwise 12. With an
            // 18-byte fmt chunk, bytes 24 and 25 are its extra field and are dropped, so the
            // window starts at the next chunk.
            dataMP3.read(byteCan, bufIndex, totalSize - bufIndex);

            // 查找 "data" 块
            bufIndex = 0;
            while (true) {
                // When fewer than four bytes remain past bufIndex, they move to the front and the
                // window refills to 12, so a tag split across reads is still found. Example:
                // bufIndex 9 leaves 3 bytes, which move to 0..2, and 9 new bytes fill 3..11.
                int temp = totalSize - bufIndex;
                if (temp < 4) {
                    System.arraycopy(byteCan, bufIndex, byteCan, 0, temp);
                    // End of file before any "data" tag ends the scan.
                    if (dataMP3.read(byteCan, temp, bufIndex) < 0) {
                        break;
                    }
                    bufIndex = 0;
                }
                if (combinationInt(byteCan, bufIndex, true) == WavFormat.DATA_MAGIC) {
                    break;
                }
                // Moving one byte at a time lets the scan pass over chunks such as LIST that sit
                // between fmt and data.
                bufIndex++;
            }
            // The stream position counts bytes consumed. Subtracting the window bytes from
            // bufIndex on gives the file offset of the "data" tag, and 8 more skips the tag and
            // its size. A plain 44-byte header traces to 48 - 12 + 8 = 44.
            long filePosition = dataMP3.getChannel().position();
            int remaining = totalSize - bufIndex;
            long position = filePosition - remaining + 8;
            int subDataSize;
            // If the size field is not fully in the window, the window is shifted and refilled so
            // the size sits at 4..7. position was computed first, so this read does not change it.
            if (remaining < 8) {
                System.arraycopy(byteCan, bufIndex, byteCan, 0, remaining);
                subDataSize = dataMP3.read(byteCan, remaining, bufIndex) > 0 ? combinationInt(byteCan, 4, false) : 0;
            } else {
                subDataSize = combinationInt(byteCan, bufIndex + 4, false);
            }
            // frameSize comes from bits and channels, not from blockAlign.
            int frameSize = calculatePCMFrameSize(bitsPerSample, numChannels);
            return new WavFormat(audioFormat, numChannels, sampleRate, avgBytePerSec, blockAlign, bitsPerSample, subDataSize, frameSize, position);

        } catch (IOException e) {
            // On I/O failure the stack trace is printed, -1 goes to the listener and null is
            // returned, which mixPCMWavFile reports again as code 6.
            e.printStackTrace();
            if (mPcmMixListener != null) {
                mPcmMixListener.onMixException(-1,e.getMessage());
            }
        } finally {
            if (dataMP3 != null) {
                try {
                    dataMP3.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    public String getInputAddPath() {
        return mInputAddPath;
    }

    /**
     * 设置混合添加文件path
     *
     * @param inputAddPath
     */
    public void setInputAddPath(String inputAddPath) {
        // Stores the path only if the file exists. Otherwise it reports code 1 and keeps the
        // previous value, which is null on a new instance.
        try {
            File file = new File(inputAddPath);
            if (file.exists()) {
                this.mInputAddPath = inputAddPath;
            } else {
                if (mPcmMixListener != null) {
                    mPcmMixListener.onMixException(1,"File not exists");
                }
            }
        } catch (Exception e) {
            if (mPcmMixListener != null) {
                mPcmMixListener.onMixException(-1,e.getMessage());
            }
        }
    }

    public String getInputBGMPath() {
        return mInputBGMPath;
    }

    /**
     * 设置混合主干文件path
     *
     * @param inputBGMPath
     */
    public void setInputBGMPath(String inputBGMPath) {
        // Same rule as setInputAddPath, applied to the main input.
        try {
            File file = new File(inputBGMPath);
            if (file.exists()) {
                this.mInputBGMPath = inputBGMPath;
            } else {
                if (mPcmMixListener != null) {
                    mPcmMixListener.onMixException(1,"File not exists");
                }
            }
        } catch (Exception e) {
            if (mPcmMixListener != null) {
                mPcmMixListener.onMixException(-1,e.getMessage());
            }
        }
    }

    public String getOutPutPath() {
        return mOutPutPath;
    }

    /**
     * 设置输出保存文件path
     *
     * @param outPutPath
     */
    public void setOutPutPath(String outPutPath) {
        // Replaces any existing output file with a new empty one. The path is stored only if
        // creation succeeds, otherwise code 2.
        try {
            File outFile = new File(outPutPath);
            if (outFile.exists()) {
                outFile.delete();
            }
            if (outFile.createNewFile()) {
                this.mOutPutPath = outPutPath;
            } else {
                if (mPcmMixListener != null) {
                    mPcmMixListener.onMixException(2,"Create file failed");
                } else {
                    // Without a listener, this exception is caught just below, where the missing
                    // listener means the failure goes unreported.
                    throw new Exception("Create file failed");
                }
            }
        } catch (Exception e) {
            if (mPcmMixListener != null) {
                mPcmMixListener.onMixException(-1,e.getMessage());
            }
        }
    }

    public PCMMixListener getPcmMixListener() {
        return mPcmMixListener;
    }

    /**
     * 设置音频pcm混音合并错误监听
     *
     * @param pcmMixListener
     */
    public void setPcmMixListener(PCMMixListener pcmMixListener) {
        // Set this before the path setters, because they report problems through it as soon as
        // they run.
        this.mPcmMixListener = pcmMixListener;
    }

    /**
     * Writes a 44-byte PCM header at output's current position. audioLen is the data chunk size
     * and dataLen the RIFF size, which mixPCMWavFile passes as audioLen + 36. Multi-byte fields
     * are packed little-endian by hand, since DataOutput's writeInt is big-endian.
     */
    public void writeWaveFileHeader(DataOutput output, long audioLen, long dataLen, long rate, int channels, int bits)
            throws IOException {
        // Example: 16 bits, 44100 Hz and 2 channels give 176400 bytes per second.
        long byteRate = bits * rate * channels / 8;
        byte[] header = new byte[44];
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F'; // RIFF/WAVE header
        header[4] = (byte) (dataLen & 0xff);  //Size of the wave section in bytes
        header[5] = (byte) ((dataLen >> 8) & 0xff);  //audioLen + 36--->dataLen
        header[6] = (byte) ((dataLen >> 16) & 0xff);
        header[7] = (byte) ((dataLen >> 24) & 0xff);
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E'; // WAVE header
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        // 16 is the fmt chunk length with no extension fields.
        header[16] = 16; // sub-chunk len
        header[17] = 0; // sub-chunk len
        header[18] = 0;
        header[19] = 0;
        header[20] = 1; // WAVE type format. Always 1
        header[21] = 0; // WAVE type format. Always 1
        // Only the low byte of channels is stored and the high byte is 0, enough for the 1 or 2
        // channels allowed here.
        header[22] = (byte) channels; // channelsCount
        header[23] = 0;
        header[24] = (byte) (rate & 0xff); // sample rate
        header[25] = (byte) ((rate >> 8) & 0xff);
        header[26] = (byte) ((rate >> 16) & 0xff);
        header[27] = (byte) ((rate >> 24) & 0xff);
        header[28] = (byte) (byteRate & 0xff); //bytes per sec
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // Bytes per frame: 2 channels of 16 bits give 4.
        header[32] = (byte) ((channels * bits) / 8); //block align Frame size
        header[33] = 0; // block align
        header[34] = (byte) bits;  //sample bits
        header[35] = 0;
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // The data chunk size goes in bytes 40 to 43, low byte first.
        header[40] = (byte) (audioLen & 0xff);  //audio byte size -->audioSize
        header[41] = (byte) ((audioLen >> 8) & 0xff);
        header[42] = (byte) ((audioLen >> 16) & 0xff);
        header[43] = (byte) ((audioLen >> 24) & 0xff);
        output.write(header, 0, 44);
    }
}
