package cn.zenrevik.sing.logic;

/**
 * 演唱打分：从话筒的PCM估计音高（自相关），按句与谱中的音高比较，用谱中的权重加权。
 * <p>
 * The chart's pitch values are MIDI note numbers spread evenly over the line; its weights hold one
 * value per 100 ms of the line. The microphone audio is cut into 100 ms frames and the sung pitch
 * of each is kept from startSentence on. When the line's score is asked for (at its end), the last
 * weights.length frames are laid over the line (so a line started early, as LyricSync does with
 * the first one, still lines up); frame i is compared with the line's pitch at that point and
 * weighted by weights[i]; frames the microphone did not deliver count as silence. A frame scores 1
 * when the sung pitch class lies within the tolerance of the chart's (an octave off counts as
 * right), falling to 0 two semitones further out; silence and unvoiced frames score 0.
 * <p>
 * feedSamples runs on the recording thread, the others on the UI thread, hence synchronized.
 */
public final class AudioLogic {
	/** Set while the microphone is recording; audio is fed only then. */
	public static volatile boolean isActive = false;
	/** Set while the player offers scoring; charts are set up and lines scored only then. */
	public static volatile boolean scoreEnabled = false;

	private static final double MIN_FREQ = 70.0;
	private static final double MAX_FREQ = 1000.0;
	/** RMS below this (of 32768) counts as silence. */
	private static final double SILENCE_RMS = 200.0;

	private int sampleRate = 44100;
	private double tolerance = 1.0;

	private short[] frame = new short[4410];
	private int frameFill = 0;

	private double[] values;
	private double[] weights;
	private int frameCount = 0;
	/** MIDI pitch sung in each 100 ms frame since startSentence, 0 for silence */
	private final java.util.ArrayList<Double> sung = new java.util.ArrayList<Double>();
	private int lastScore = 0;
	private boolean sentenceOpen = false;

	private int sentenceCount = 0;
	private int sentenceTotal = 0;

	/**
	 * @param sampleRate
	 *            microphone sample rate
	 * @param bytesPerSample
	 *            2 for 16-bit PCM
	 * @param ratio
	 *            the chart's ratio, used as the pitch tolerance in semitones (1 when not positive)
	 */
	public synchronized void scoreInit(int sampleRate, int bytesPerSample, double ratio) {
		this.sampleRate = sampleRate;
		this.tolerance = ratio > 0 ? ratio : 1.0;
		frame = new short[Math.max(1, sampleRate / 10)];
		frameFill = 0;
		values = null;
		weights = null;
		sentenceOpen = false;
		sentenceCount = 0;
		sentenceTotal = 0;
	}

	/** Starts scoring a line with its pitch values and its per-100-ms weights. */
	public synchronized void startSentence(double[] values, double[] weights) {
		this.values = values;
		this.weights = weights;
		frameCount = weights != null && weights.length > 0 ? weights.length
				: (values != null ? values.length : 0);
		sung.clear();
		frameFill = 0;
		sentenceOpen = values != null && values.length > 0 && frameCount > 0;
	}

	/** Takes microphone samples (16-bit mono) and scores each complete 100 ms frame. */
	public synchronized void feedSamples(short[] samples) {
		int pos = 0;
		while (pos < samples.length) {
			int n = Math.min(frame.length - frameFill, samples.length - pos);
			System.arraycopy(samples, pos, frame, frameFill, n);
			frameFill += n;
			pos += n;
			if (frameFill == frame.length) {
				scoreFrame();
				frameFill = 0;
			}
		}
	}

	private void scoreFrame() {
		if (!sentenceOpen) {
			return;
		}
		double freq = estimatePitch(frame, frame.length);
		sung.add(freq > 0 ? 69 + 12 * Math.log(freq / 440.0) / Math.log(2) : 0.0);
	}

	private int scoreSentence() {
		double weightSum = 0;
		double scoreSum = 0;
		int offset = sung.size() - frameCount;
		for (int i = 0; i < frameCount; i++) {
			double expected = values[(int) ((long) i * values.length / frameCount)];
			if (expected <= 0) {
				continue; // 谱中此处无音
			}
			double weight = weights != null && weights.length > 0 ? Math.abs(weights[i]) : 1.0;
			// A line whose weights are all 0 counts its frames equally.
			weight = weight > 0 ? weight : 1e-9;
			double midi = i + offset >= 0 ? sung.get(i + offset) : 0;
			double s = 0;
			if (midi > 0) {
				double d = Math.abs(midi - expected) % 12.0;
				d = Math.min(d, 12.0 - d);
				s = d <= tolerance ? 1.0 : Math.max(0.0, 1.0 - (d - tolerance) / 2.0);
			}
			weightSum += weight;
			scoreSum += s * weight;
		}
		return weightSum > 0 ? (int) Math.round(100 * scoreSum / weightSum) : 0;
	}

	/** Frequency in Hz of the frame by normalised autocorrelation, or 0 for silence/noise. */
	private double estimatePitch(short[] x, int len) {
		double energy = 0;
		for (int i = 0; i < len; i++) {
			energy += (double) x[i] * x[i];
		}
		if (Math.sqrt(energy / len) < SILENCE_RMS) {
			return 0;
		}
		int minLag = (int) (sampleRate / MAX_FREQ);
		int maxLag = (int) (sampleRate / MIN_FREQ);
		int window = Math.min(len - maxLag - 1, 2048);
		if (minLag < 1 || window <= 0) {
			return 0;
		}
		double[] r = new double[maxLag + 2];
		double e0 = 0;
		for (int i = 0; i < window; i++) {
			e0 += (double) x[i] * x[i];
		}
		double best = 0;
		for (int lag = minLag; lag <= maxLag + 1; lag++) {
			double c = 0, e1 = 0;
			for (int i = 0; i < window; i++) {
				c += (double) x[i] * x[i + lag];
				e1 += (double) x[i + lag] * x[i + lag];
			}
			r[lag] = e0 > 0 && e1 > 0 ? c / Math.sqrt(e0 * e1) : 0;
			if (lag <= maxLag && r[lag] > best) {
				best = r[lag];
			}
		}
		if (best < 0.6) {
			return 0;
		}
		// The first peak close to the best one avoids picking a multiple of the period.
		for (int lag = minLag + 1; lag <= maxLag; lag++) {
			if (r[lag] >= 0.9 * best && r[lag] >= r[lag - 1] && r[lag] >= r[lag + 1]) {
				double a = r[lag - 1], b = r[lag], c = r[lag + 1];
				double den = a - 2 * b + c;
				double shift = den != 0 ? 0.5 * (a - c) / den : 0;
				return sampleRate / (lag + shift);
			}
		}
		return 0;
	}

	/** Voice level 0-100 of a 16-bit little-endian buffer (-60 dB .. 0 dB). */
	public double calcVolume(byte[] data) {
		int n = data.length / 2;
		if (n == 0) {
			return 0;
		}
		double sum = 0;
		for (int i = 0; i < n; i++) {
			int v = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
			sum += (double) v * v;
		}
		double rms = Math.sqrt(sum / n);
		if (rms < 1) {
			return 0;
		}
		double db = 20 * Math.log10(rms / 32768.0);
		return Math.max(0, Math.min(100, (db + 60) * 100 / 60));
	}

	/**
	 * Score 0-100 of the current line; the first call after a line closes it and adds it to the
	 * total.
	 */
	public synchronized int getSentenceScore() {
		if (sentenceOpen) {
			sentenceOpen = false;
			lastScore = scoreSentence();
			sentenceCount++;
			sentenceTotal += lastScore;
		}
		return lastScore;
	}

	/** Average of the scored lines of this song. */
	public synchronized int getTotalScore() {
		return sentenceCount > 0 ? Math.round((float) sentenceTotal / sentenceCount) : 0;
	}
}
