/*
 * Keeps Firebase Cloud Messaging topic subscriptions in step with device attributes and with a
 * stored list of extra topics. refreshTopics runs subscribeDeviceTopics, which subscribes one
 * fixed main topic and then passes each attribute through updateTopic; updateTopic swaps the old
 * key-plus-value topic for the new one and records the value through PushSettings. subscribeTopic
 * and unsubscribeTopic add or remove one prefixed entry in the stored list, and save the edited
 * list only after the Firebase call returns without throwing. getTopics reports a header, each
 * default key joined with its stored value, and then the stored list. Every string constant comes
 * from a static method that builds it from a char array at run time.
 */
package app.push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * All members are static and the class declares no fields, so every piece of state it reads or
 * changes lives behind PushSettings; any successful change also sets the PushSettings flag to
 * true.
 */
public class TopicManager {
	/**
	 * unsubscribeTopic puts this in front of the caller's topic before comparing it with stored
	 * entries, so only an entry saved in that prefixed form is matched.
	 */
	public static String unsubscribePrefix() {return String.valueOf(new char[]{(char) (22464 / new char[]{(char) 192}[0]),(char) (-new char[]{(char) 167}[0] + 267),(char) (new char[]{(char) 226}[0] ^ 0x96),(char) (20710 / new char[]{(char) 218}[0])});}

	/**
	 * Used only in unsubscribeTopic's catch block, in front of the thrown message.
	 */
	public static String unsubscribeErrorPrefix() {return String.valueOf(new char[]{(char) (-new char[]{(char) 166}[0] + 268),(char) (new char[]{(char) 236}[0] ^ 0x8d),(char) (new char[]{(char) 249}[0] ^ 0x90),(char) (18468 / new char[]{(char) 171}[0]),(char) (23230 / new char[]{(char) 230}[0]),(char) (15200 / new char[]{(char) 152}[0]),(char) (new char[]{(char) 211}[0] ^ 0xf3),(char) (26680 / new char[]{(char) 230}[0]),(char) (16428 / new char[]{(char) 148}[0]),(char) (-new char[]{(char) 130}[0] + 162),(char) (new char[]{(char) 239}[0] ^ 0x9a),(char) (-new char[]{(char) 163}[0] + 273),(char) (18860 / new char[]{(char) 164}[0]),(char) (-new char[]{(char) 255}[0] + 372),(char) (22540 / new char[]{(char) 230}[0]),(char) (new char[]{(char) 171}[0] ^ 0xd8),(char) (-new char[]{(char) 219}[0] + 318),(char) (18810 / new char[]{(char) 165}[0]),(char) (-new char[]{(char) 187}[0] + 292),(char) (13230 / new char[]{(char) 135}[0]),(char) (-new char[]{(char) 244}[0] + 345),(char) (new char[]{(char) 187}[0] ^ 0x9b),(char) (-new char[]{(char) 196}[0] + 313),(char) (21620 / new char[]{(char) 188}[0]),(char) (-new char[]{(char) 150}[0] + 251),(char) (18924 / new char[]{(char) 166}[0]),(char) (new char[]{(char) 241}[0] ^ 0xd1),(char) (new char[]{(char) 251}[0] ^ 0x9f),(char) (-new char[]{(char) 210}[0] + 311),(char) (15504 / new char[]{(char) 152}[0]),(char) (-new char[]{(char) 164}[0] + 269),(char) (new char[]{(char) 254}[0] ^ 0x90),(char) (new char[]{(char) 238}[0] ^ 0x8b),(char) (-new char[]{(char) 162}[0] + 262),(char) (new char[]{(char) 237}[0] ^ 0xcd),(char) (new char[]{(char) 157}[0] ^ 0xe9),(char) (-new char[]{(char) 135}[0] + 246),(char) (-new char[]{(char) 136}[0] + 248),(char) (new char[]{(char) 138}[0] ^ 0xe3),(char) (22176 / new char[]{(char) 224}[0]),(char) (-new char[]{(char) 173}[0] + 231)});}

	/**
	 * Always the first element of the array that getTopics returns.
	 */
	public static String defaultsHeader() {return String.valueOf(new char[]{(char) (new char[]{(char) 204}[0] ^ 0xab),(char) (new char[]{(char) 148}[0] ^ 0xf8),(char) (new char[]{(char) 209}[0] ^ 0xbe),(char) (-new char[]{(char) 180}[0] + 278),(char) (17266 / new char[]{(char) 178}[0]),(char) (new char[]{(char) 198}[0] ^ 0xaa)});}

	/**
	 * First of the nine keys that getDefaultTopics lists; getTopics appends to each key the value
	 * PushSettings holds under that key.
	 */
	public static String defaultTopic1() {return String.valueOf(new char[]{(char) (-new char[]{(char) 230}[0] + 348),(char) (-new char[]{(char) 220}[0] + 321),(char) (18468 / new char[]{(char) 162}[0]),(char) (-new char[]{(char) 150}[0] + 245),(char) (15147 / new char[]{(char) 153}[0]),(char) (23421 / new char[]{(char) 211}[0]),(char) (-new char[]{(char) 155}[0] + 255),(char) (-new char[]{(char) 128}[0] + 229),(char) (new char[]{(char) 228}[0] ^ 0xbb)});}

	public static String defaultTopic2() {return String.valueOf(new char[]{(char) (new char[]{(char) 140}[0] ^ 0xe5),(char) (14080 / new char[]{(char) 128}[0]),(char) (24265 / new char[]{(char) 211}[0]),(char) (new char[]{(char) 147}[0] ^ 0xe7),(char) (new char[]{(char) 191}[0] ^ 0xe0),(char) (25500 / new char[]{(char) 255}[0]),(char) (new char[]{(char) 236}[0] ^ 0x8d),(char) (-new char[]{(char) 210}[0] + 326),(char) (new char[]{(char) 188}[0] ^ 0xd9),(char) (-new char[]{(char) 237}[0] + 332)});}

	public static String defaultTopic3() {return String.valueOf(new char[]{(char) (new char[]{(char) 209}[0] ^ 0xa4),(char) (27552 / new char[]{(char) 246}[0]),(char) (new char[]{(char) 205}[0] ^ 0xa9),(char) (16684 / new char[]{(char) 172}[0]),(char) (new char[]{(char) 239}[0] ^ 0x9b),(char) (14342 / new char[]{(char) 142}[0]),(char) (-new char[]{(char) 178}[0] + 273),(char) (-new char[]{(char) 136}[0] + 236),(char) (new char[]{(char) 168}[0] ^ 0xc9),(char) (new char[]{(char) 180}[0] ^ 0xc0),(char) (new char[]{(char) 166}[0] ^ 0xc3),(char) (-new char[]{(char) 241}[0] + 336)});}

	public static String defaultTopic4() {return String.valueOf(new char[]{(char) (12610 / new char[]{(char) 130}[0]),(char) (new char[]{(char) 193}[0] ^ 0xa2),(char) (-new char[]{(char) 161}[0] + 277),(char) (19425 / new char[]{(char) 185}[0]),(char) (-new char[]{(char) 198}[0] + 316),(char) (-new char[]{(char) 160}[0] + 261),(char) (new char[]{(char) 131}[0] ^ 0xdc),(char) (-new char[]{(char) 239}[0] + 339),(char) (new char[]{(char) 207}[0] ^ 0xae),(char) (-new char[]{(char) 207}[0] + 323),(char) (20705 / new char[]{(char) 205}[0]),(char) (12920 / new char[]{(char) 136}[0])});}

	public static String defaultTopic5() {return String.valueOf(new char[]{(char) (-new char[]{(char) 151}[0] + 262),(char) (-new char[]{(char) 181}[0] + 296),(char) (19950 / new char[]{(char) 210}[0]),(char) (new char[]{(char) 206}[0] ^ 0xb8),(char) (-new char[]{(char) 210}[0] + 311),(char) (19266 / new char[]{(char) 169}[0]),(char) (20900 / new char[]{(char) 220}[0])});}

	public static String defaultTopic6() {return String.valueOf(new char[]{(char) (-new char[]{(char) 197}[0] + 305),(char) (12901 / new char[]{(char) 133}[0]),(char) (23870 / new char[]{(char) 217}[0]),(char) (-new char[]{(char) 231}[0] + 334),(char) (-new char[]{(char) 176}[0] + 271)});}

	public static String defaultTopic7() {return String.valueOf(new char[]{(char) (-new char[]{(char) 189}[0] + 288),(char) (new char[]{(char) 232}[0] ^ 0x87),(char) (-new char[]{(char) 165}[0] + 282),(char) (new char[]{(char) 193}[0] ^ 0xaf),(char) (26680 / new char[]{(char) 230}[0]),(char) (26220 / new char[]{(char) 230}[0]),(char) (new char[]{(char) 206}[0] ^ 0xb7),(char) (12540 / new char[]{(char) 132}[0])});}

	public static String defaultTopic8() {return String.valueOf(new char[]{(char) (new char[]{(char) 156}[0] ^ 0xe8),(char) (26145 / new char[]{(char) 249}[0]),(char) (new char[]{(char) 140}[0] ^ 0xe1),(char) (new char[]{(char) 155}[0] ^ 0xfe),(char) (new char[]{(char) 143}[0] ^ 0xf5),(char) (-new char[]{(char) 231}[0] + 342),(char) (-new char[]{(char) 182}[0] + 292),(char) (-new char[]{(char) 203}[0] + 304),(char) (19570 / new char[]{(char) 206}[0])});}

	public static String defaultTopic9() {return String.valueOf(new char[]{(char) (24696 / new char[]{(char) 252}[0]),(char) (new char[]{(char) 176}[0] ^ 0xd9),(char) (-new char[]{(char) 211}[0] + 311),(char) (-new char[]{(char) 164}[0] + 259)});}

	/**
	 * subscribeDeviceTopics subscribes this topic on every call, and it is never written to the
	 * stored topic list.
	 */
	public static String mainTopic() {return String.valueOf(new char[]{(char) (-new char[]{(char) 141}[0] + 244),(char) (-new char[]{(char) 224}[0] + 332),(char) (28305 / new char[]{(char) 255}[0]),(char) (-new char[]{(char) 144}[0] + 242),(char) (-new char[]{(char) 196}[0] + 293),(char) (17820 / new char[]{(char) 165}[0])});}

	/**
	 * Key for the app's version code; updateTopic stores the value under it and subscribes key
	 * plus value.
	 */
	public static String versionCodeKey() {return String.valueOf(new char[]{(char) (new char[]{(char) 234}[0] ^ 0x9c),(char) (new char[]{(char) 154}[0] ^ 0xff),(char) (20406 / new char[]{(char) 179}[0]),(char) (-new char[]{(char) 132}[0] + 227),(char) (-new char[]{(char) 248}[0] + 347),(char) (new char[]{(char) 183}[0] ^ 0xd8),(char) (24900 / new char[]{(char) 249}[0]),(char) (-new char[]{(char) 169}[0] + 270),(char) (18430 / new char[]{(char) 194}[0])});}

	public static String unsubscribeLogPrefix() {return String.valueOf(new char[]{(char) (-new char[]{(char) 165}[0] + 282),(char) (-new char[]{(char) 150}[0] + 260),(char) (19090 / new char[]{(char) 166}[0]),(char) (-new char[]{(char) 130}[0] + 247),(char) (new char[]{(char) 207}[0] ^ 0xad),(char) (22885 / new char[]{(char) 199}[0]),(char) (new char[]{(char) 219}[0] ^ 0xb8),(char) (-new char[]{(char) 220}[0] + 334),(char) (13755 / new char[]{(char) 131}[0]),(char) (16268 / new char[]{(char) 166}[0]),(char) (22119 / new char[]{(char) 219}[0]),(char) (-new char[]{(char) 153}[0] + 211),(char) (-new char[]{(char) 210}[0] + 242)});}

	/**
	 * Key for Locale.getDefault().getCountry().
	 */
	public static String countryKey() {return String.valueOf(new char[]{(char) (-new char[]{(char) 186}[0] + 285),(char) (-new char[]{(char) 196}[0] + 307),(char) (-new char[]{(char) 142}[0] + 259),(char) (new char[]{(char) 199}[0] ^ 0xa9),(char) (18792 / new char[]{(char) 162}[0]),(char) (-new char[]{(char) 133}[0] + 247),(char) (-new char[]{(char) 183}[0] + 304),(char) (12635 / new char[]{(char) 133}[0])});}

	/**
	 * Used only when subscribing the main topic throws.
	 */
	public static String subscribeErrorPrefix() {return String.valueOf(new char[]{(char) (-new char[]{(char) 206}[0] + 308),(char) (new char[]{(char) 141}[0] ^ 0xec),(char) (new char[]{(char) 167}[0] ^ 0xce),(char) (new char[]{(char) 241}[0] ^ 0x9d),(char) (15554 / new char[]{(char) 154}[0]),(char) (new char[]{(char) 234}[0] ^ 0x8e),(char) (-new char[]{(char) 182}[0] + 214),(char) (new char[]{(char) 140}[0] ^ 0xf8),(char) (14652 / new char[]{(char) 132}[0]),(char) (new char[]{(char) 248}[0] ^ 0xd8),(char) (new char[]{(char) 254}[0] ^ 0x8d),(char) (23049 / new char[]{(char) 197}[0]),(char) (13132 / new char[]{(char) 134}[0]),(char) (25645 / new char[]{(char) 223}[0]),(char) (17820 / new char[]{(char) 180}[0]),(char) (new char[]{(char) 235}[0] ^ 0x99),(char) (15330 / new char[]{(char) 146}[0]),(char) (22442 / new char[]{(char) 229}[0]),(char) (16362 / new char[]{(char) 162}[0]),(char) (new char[]{(char) 169}[0] ^ 0x89),(char) (new char[]{(char) 224}[0] ^ 0x87),(char) (new char[]{(char) 150}[0] ^ 0xfa),(char) (-new char[]{(char) 201}[0] + 312),(char) (22344 / new char[]{(char) 228}[0]),(char) (-new char[]{(char) 158}[0] + 255),(char) (new char[]{(char) 174}[0] ^ 0xc2),(char) (-new char[]{(char) 159}[0] + 191),(char) (21344 / new char[]{(char) 184}[0]),(char) (new char[]{(char) 233}[0] ^ 0x86),(char) (-new char[]{(char) 166}[0] + 278),(char) (new char[]{(char) 251}[0] ^ 0x92),(char) (20691 / new char[]{(char) 209}[0]),(char) (new char[]{(char) 151}[0] ^ 0xad)});}

	public static String refreshPrefix() {return String.valueOf(new char[]{(char) (27261 / new char[]{(char) 233}[0]),(char) (-new char[]{(char) 148}[0] + 260),(char) (new char[]{(char) 201}[0] ^ 0xad),(char) (-new char[]{(char) 243}[0] + 340),(char) (new char[]{(char) 159}[0] ^ 0xeb),(char) (new char[]{(char) 222}[0] ^ 0xbb),(char) (new char[]{(char) 150}[0] ^ 0xb6),(char) (-new char[]{(char) 203}[0] + 302),(char) (new char[]{(char) 159}[0] ^ 0xf2),(char) (new char[]{(char) 168}[0] ^ 0x88),(char) (24592 / new char[]{(char) 212}[0]),(char) (new char[]{(char) 225}[0] ^ 0x8e),(char) (new char[]{(char) 134}[0] ^ 0xf6),(char) (21735 / new char[]{(char) 207}[0]),(char) (22176 / new char[]{(char) 224}[0]),(char) (-new char[]{(char) 207}[0] + 322),(char) (9454 / new char[]{(char) 163}[0]),(char) (5088 / new char[]{(char) 159}[0]),(char) (27608 / new char[]{(char) 238}[0]),(char) (18981 / new char[]{(char) 171}[0]),(char) (-new char[]{(char) 234}[0] + 341),(char) (new char[]{(char) 227}[0] ^ 0x86),(char) (new char[]{(char) 244}[0] ^ 0x9a),(char) (-new char[]{(char) 154}[0] + 186),(char) (10614 / new char[]{(char) 174}[0]),(char) (8096 / new char[]{(char) 253}[0])});}

	/**
	 * Key for the text form of DeviceIdSource's device id.
	 */
	public static String deviceIdKey() {return String.valueOf(new char[]{(char) (-new char[]{(char) 179}[0] + 277),(char) (new char[]{(char) 188}[0] ^ 0xd5),(char) (13100 / new char[]{(char) 131}[0]),(char) (-new char[]{(char) 140}[0] + 235)});}

	/**
	 * Built from a zero-length array, so it returns a string of length zero.
	 */
	public static String emptyBuffer() {return String.valueOf(new char[0]);}

	public static String updateErrorPrefix() {return String.valueOf(new char[]{(char) (new char[]{(char) 135}[0] ^ 0xe1),(char) (new char[]{(char) 248}[0] ^ 0x99),(char) (17955 / new char[]{(char) 171}[0]),(char) (-new char[]{(char) 194}[0] + 302),(char) (-new char[]{(char) 151}[0] + 252),(char) (new char[]{(char) 187}[0] ^ 0xdf),(char) (6528 / new char[]{(char) 204}[0]),(char) (28782 / new char[]{(char) 246}[0]),(char) (-new char[]{(char) 178}[0] + 290),(char) (-new char[]{(char) 169}[0] + 269),(char) (new char[]{(char) 223}[0] ^ 0xbe),(char) (16704 / new char[]{(char) 144}[0]),(char) (19897 / new char[]{(char) 197}[0]),(char) (-new char[]{(char) 138}[0] + 170),(char) (17516 / new char[]{(char) 151}[0]),(char) (-new char[]{(char) 130}[0] + 241),(char) (19376 / new char[]{(char) 173}[0]),(char) (14280 / new char[]{(char) 136}[0]),(char) (-new char[]{(char) 130}[0] + 229),(char) (5952 / new char[]{(char) 186}[0])});}

	/**
	 * Stands in for the SDK level when Build.VERSION.SDK_INT is not positive.
	 */
	public static String emptyValue() {return String.valueOf(new char[]{(char) (9840 / new char[]{(char) 205}[0])});}

	/**
	 * Key for the SDK level as decimal text, for example "33" on a device at level 33.
	 */
	public static String sdkVersionKey() {return String.valueOf(new char[]{(char) (15762 / new char[]{(char) 142}[0]),(char) (21275 / new char[]{(char) 185}[0]),(char) (-new char[]{(char) 242}[0] + 337),(char) (22538 / new char[]{(char) 191}[0]),(char) (-new char[]{(char) 230}[0] + 331),(char) (new char[]{(char) 219}[0] ^ 0xa9),(char) (-new char[]{(char) 199}[0] + 294)});}

	/**
	 * The order here sets the order of the default entries in getTopics; the array always holds
	 * nine elements.
	 */
	private static String[] getDefaultTopics(Context context) {
		ArrayList<String> topics = new ArrayList<String>();

		topics.add(defaultTopic1());
		topics.add(defaultTopic2());
		topics.add(defaultTopic3());
		topics.add(defaultTopic4());
		topics.add(defaultTopic5());
		topics.add(defaultTopic6());
		topics.add(defaultTopic7());
		topics.add(defaultTopic8());
		topics.add(defaultTopic9());

		return topics.toArray(new String[topics.size()]);
	}

	public static String timeZoneReplace2() {return String.valueOf(new char[]{(char) (-new char[]{(char) 250}[0] + 369)});}

	public static String timeZoneFallbackKey() {return String.valueOf(new char[]{(char) (new char[]{(char) 208}[0] ^ 0xa4),(char) (16275 / new char[]{(char) 155}[0]),(char) (21582 / new char[]{(char) 198}[0]),(char) (-new char[]{(char) 134}[0] + 235),(char) (29524 / new char[]{(char) 242}[0]),(char) (new char[]{(char) 238}[0] ^ 0x81),(char) (new char[]{(char) 140}[0] ^ 0xe2),(char) (new char[]{(char) 238}[0] ^ 0x8b),(char) (new char[]{(char) 229}[0] ^ 0xba)});}

	/**
	 * subscribeTopic puts this in front of the caller's topic, so the stored list holds the
	 * prefixed names rather than the raw ones.
	 */
	public static String subscribePrefix() {return String.valueOf(new char[]{(char) (17667 / new char[]{(char) 151}[0]),(char) (new char[]{(char) 127}[0] ^ 0x1b),(char) (new char[]{(char) 201}[0] ^ 0xbd),(char) (20615 / new char[]{(char) 217}[0])});}

	public static String timeZoneFind3() {return String.valueOf(new char[]{(char) (12006 / new char[]{(char) 207}[0])});}

	public static String timeZoneFind1() {return String.valueOf(new char[]{(char) (new char[]{(char) 218}[0] ^ 0xf1)});}

	/**
	 * Key for the value returned by AdvertisingIdProvider.getGoogleAdvertisingId.
	 */
	public static String googleAdIdKey() {return String.valueOf(new char[]{(char) (-new char[]{(char) 254}[0] + 359),(char) (new char[]{(char) 180}[0] ^ 0xda),(char) (21160 / new char[]{(char) 184}[0]),(char) (-new char[]{(char) 146}[0] + 262),(char) (-new char[]{(char) 131}[0] + 226),(char) (17400 / new char[]{(char) 174}[0]),(char) (14356 / new char[]{(char) 148}[0]),(char) (new char[]{(char) 251}[0] ^ 0x8f),(char) (-new char[]{(char) 237}[0] + 338),(char) (new char[]{(char) 171}[0] ^ 0xf4)});}

	/**
	 * Entry point for the full device-topic pass; it takes only a Context and returns nothing.
	 */
	public static void refreshTopics(Context context) {
		String rawToken = PushSettings.getToken(context);
		// TextUtils.isEmpty is true for both null and a zero-length token, and either case falls
		// back to defaultTokenValue().
		if (TextUtils.isEmpty(rawToken)) {
			rawToken = defaultTokenValue();
		}

		String tokenVal = refreshPrefix() + rawToken;

		// The device-topic pass runs whether or not a token was stored.
		subscribeDeviceTopics(context);
	}

	public static void subscribeTopic(Context context, String topic) {
		// A null or empty topic returns at once, with no Firebase call and no change to storage.
		if (TextUtils.isEmpty(topic)) {
			return;
		}

		topic = subscribePrefix() + topic;

		ArrayList<String> newTopics = new ArrayList<String>();

		// The loop copies the stored list into newTopics so the new entry can be appended without
		// changing the array that was read.
		String[] topicList = PushSettings.getTopics(context);

		for (String topicsName : topicList) {
			// If the prefixed name is already stored, the method returns before subscribing, so a
			// second call with the same topic makes no Firebase call and adds no duplicate.
			if (topic.equals(topicsName)) {
				return;
			}

			newTopics.add(topicsName);
		}

		// The new entry goes at the end; for example, stored [a, b] and topic t give [a, b,
		// prefix+t].
		newTopics.add(topic);

		try {
			// subscribeToTopic returns a Task without waiting for it, so only an exception thrown
			// by the call itself stops the save below.
			FirebaseMessaging.getInstance().subscribeToTopic(topic);
			PushSettings.putFlag(context, true);
			PushSettings.saveTopics(context, newTopics.toArray(new String[newTopics.size()]));
		} catch (Throwable throwable) {
			// Any Throwable is caught, so the caller never sees a failure and the stored list
			// stays as it was.
			String errorStr = topicErrorPrefix() + throwable.getMessage();
		}
	}

	// Moves the subscription for key from its stored value to the new one.
	private static void updateTopic(Context context, String key, String val) {
		String curValue = PushSettings.getStringValue(context, key);

		// Nothing happens for a null or empty new value, or when it equals the stored one. For
		// example, stored "29" and val "29" returns at once, while val "30" moves the subscription
		// from key+"29" to key+"30".
		if (TextUtils.isEmpty(val) || val.equals(curValue)) {
			return;
		}

		try {
			// On the first run for a key nothing is stored yet, so there is no old topic to
			// unsubscribe.
			if (!TextUtils.isEmpty(curValue)) {
				String removeLogStr = unsubscribeLogPrefix() + key + curValue;
				// The topic name is the key directly followed by the value, with no separator.
				FirebaseMessaging.getInstance().unsubscribeFromTopic(key + curValue);
			}

			String addLogStr = subscribeLogPrefix() + key + val;
			// The new value is saved only after subscribeToTopic returns. If that call throws, the
			// old value stays, so the next call with the same value tries again.
			FirebaseMessaging.getInstance().subscribeToTopic(key + val);
			PushSettings.putString(context, key, val);
			// The flag is set only after both the subscribe call and the store of the new value
			// have returned.
			PushSettings.putFlag(context, true);
		} catch (Throwable throwable) {
			// Any Throwable is caught here, so one failing attribute does not stop the later
			// updateTopic calls in subscribeDeviceTopics.
			String errorStr = updateErrorPrefix() + key;
		}
	}

	/**
	 * Used in refreshTopics when PushSettings has no token, or an empty one.
	 */
	public static String defaultTokenValue() {return String.valueOf(new char[]{(char) (21670 / new char[]{(char) 197}[0]),(char) (new char[]{(char) 182}[0] ^ 0xc3),(char) (21816 / new char[]{(char) 202}[0]),(char) (-new char[]{(char) 220}[0] + 328)});}

	/**
	 * Starting value for the version code, kept when reading the package version throws an
	 * Exception.
	 */
	public static String unknownValue() {return String.valueOf(new char[]{(char) (new char[]{(char) 231}[0] ^ 0xd7)});}

	/**
	 * Key for the value returned by AdvertisingIdProvider.getHuaweiAdvertisingId.
	 */
	public static String huaweiAdIdKey() {return String.valueOf(new char[]{(char) (new char[]{(char) 138}[0] ^ 0xeb),(char) (19404 / new char[]{(char) 196}[0]),(char) (-new char[]{(char) 203}[0] + 319),(char) (new char[]{(char) 136}[0] ^ 0xe1),(char) (16520 / new char[]{(char) 140}[0]),(char) (19897 / new char[]{(char) 197}[0]),(char) (-new char[]{(char) 174}[0] + 269),(char) (new char[]{(char) 197}[0] ^ 0xa1),(char) (new char[]{(char) 179}[0] ^ 0xd2),(char) (-new char[]{(char) 199}[0] + 315),(char) (-new char[]{(char) 189}[0] + 290),(char) (-new char[]{(char) 239}[0] + 334)});}

	/**
	 * Returns the PushSettings list as read, without the header and default entries that getTopics
	 * adds.
	 */
	public static String[] getStoredTopics(Context context) {
		return PushSettings.getTopics(context);
	}

	/**
	 * Used only in subscribeTopic's catch block, in front of the thrown message.
	 */
	public static String topicErrorPrefix() {return String.valueOf(new char[]{(char) (20808 / new char[]{(char) 204}[0]),(char) (new char[]{(char) 254}[0] ^ 0x9f),(char) (-new char[]{(char) 221}[0] + 326),(char) (-new char[]{(char) 127}[0] + 235),(char) (new char[]{(char) 249}[0] ^ 0x9c),(char) (18800 / new char[]{(char) 188}[0]),(char) (-new char[]{(char) 244}[0] + 276),(char) (-new char[]{(char) 139}[0] + 255),(char) (-new char[]{(char) 172}[0] + 283),(char) (new char[]{(char) 245}[0] ^ 0xd5),(char) (22770 / new char[]{(char) 198}[0]),(char) (new char[]{(char) 225}[0] ^ 0x94),(char) (-new char[]{(char) 209}[0] + 307),(char) (new char[]{(char) 137}[0] ^ 0xfa),(char) (19008 / new char[]{(char) 192}[0]),(char) (-new char[]{(char) 222}[0] + 336),(char) (new char[]{(char) 144}[0] ^ 0xf9),(char) (-new char[]{(char) 206}[0] + 304),(char) (17978 / new char[]{(char) 178}[0]),(char) (8160 / new char[]{(char) 255}[0]),(char) (-new char[]{(char) 229}[0] + 346),(char) (15180 / new char[]{(char) 132}[0]),(char) (new char[]{(char) 207}[0] ^ 0xaa),(char) (new char[]{(char) 212}[0] ^ 0xa6),(char) (6688 / new char[]{(char) 209}[0]),(char) (24200 / new char[]{(char) 242}[0]),(char) (-new char[]{(char) 134}[0] + 235),(char) (22542 / new char[]{(char) 221}[0]),(char) (new char[]{(char) 157}[0] ^ 0xf4),(char) (new char[]{(char) 231}[0] ^ 0x89),(char) (-new char[]{(char) 205}[0] + 306),(char) (-new char[]{(char) 184}[0] + 284),(char) (7488 / new char[]{(char) 234}[0]),(char) (27260 / new char[]{(char) 235}[0]),(char) (20868 / new char[]{(char) 188}[0]),(char) (-new char[]{(char) 166}[0] + 278),(char) (26565 / new char[]{(char) 253}[0]),(char) (21285 / new char[]{(char) 215}[0]),(char) (new char[]{(char) 176}[0] ^ 0x8a)});}

	public static String timeZoneFind2() {return String.valueOf(new char[]{(char) (new char[]{(char) 201}[0] ^ 0xe4)});}

	/**
	 * The value subscribeDeviceTopics passes when building or subscribing the time zone topic
	 * throws.
	 */
	public static String timeZoneFallbackValue() {return String.valueOf(new char[]{(char) (15407 / new char[]{(char) 217}[0]),(char) (new char[]{(char) 132}[0] ^ 0xc9),(char) (new char[]{(char) 234}[0] ^ 0xbe),(char) (-new char[]{(char) 254}[0] + 355),(char) (11760 / new char[]{(char) 245}[0]),(char) (-new char[]{(char) 233}[0] + 281),(char) (11088 / new char[]{(char) 231}[0]),(char) (-new char[]{(char) 165}[0] + 213)});}

	/**
	 * Key for the value returned by AdvertisingIdProvider.getLimitedAdvertisingId.
	 */
	public static String limitedAdIdKey() {return String.valueOf(new char[]{(char) (0xbe ^ new char[]{(char) 203}[0]),(char) (new char[]{(char) 129}[0] ^ 0xf1),(char) (new char[]{(char) 227}[0] ^ 0x87),(char) (14744 / new char[]{(char) 152}[0]),(char) (new char[]{(char) 205}[0] ^ 0xb9),(char) (18079 / new char[]{(char) 179}[0]),(char) (-new char[]{(char) 189}[0] + 284),(char) (19000 / new char[]{(char) 190}[0]),(char) (17945 / new char[]{(char) 185}[0]),(char) (-new char[]{(char) 133}[0] + 249),(char) (new char[]{(char) 164}[0] ^ 0xc1),(char) (-new char[]{(char) 216}[0] + 311)});}

	public static void unsubscribeTopic(Context context, String topic) {
		// A null or empty topic returns at once and leaves storage unchanged.
		if (TextUtils.isEmpty(topic)) {
			return;
		}

		// The prefix is added before matching, so the caller passes the raw topic, as it does for
		// subscribeTopic.
		topic = unsubscribePrefix() + topic;

		ArrayList<String> newTopics = new ArrayList<String>();

		String[] topics = PushSettings.getTopics(context);

		boolean isUnsubscribe = false;

		try {
			// Every entry equal to the prefixed topic is dropped, and unsubscribeFromTopic runs
			// once for each match, so a duplicated entry leads to one call per copy. For example,
			// stored [prefix+x, y] and topic x give [y].
			for (String topicsName : topics) {
				if (topic.equals(topicsName)) {
					FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
					isUnsubscribe = true;
				} else {
					newTopics.add(topicsName);
				}
			}

			// The list is saved and the flag set only when at least one entry matched; with no
			// match, PushSettings is not written.
			if (isUnsubscribe) {
				PushSettings.putFlag(context, true);
				PushSettings.saveTopics(context, newTopics.toArray(new String[newTopics.size()]));
			}
		} catch (Throwable throwable) {
			// If an unsubscribe call throws partway through the loop, nothing is saved and the
			// full list stays stored.
			String errorStr = unsubscribeErrorPrefix() + throwable.getMessage();
		}
	}

	public static String[] getTopics(Context context) {
		ArrayList<String> topics = new ArrayList<String>();

		// The header always comes first, followed by the nine default entries and then the stored
		// list.
		topics.add(defaultsHeader());

		String[] defaultTopics = getDefaultTopics(context);

		for (String topicName : defaultTopics) {
			// Each default entry is its key followed by the value stored under that key. This is
			// the same key-then-value form that updateTopic uses for topic names.
			topics.add(topicName + PushSettings.getStringValue(context, topicName));
		}

		String[] storedTopics = PushSettings.getTopics(context);

		// Stored entries are added as read, in their stored order and still prefixed.
		for (String topicName : storedTopics) {
			topics.add(topicName);
		}

		return topics.toArray(new String[topics.size()]);
	}

	/**
	 * Key for Locale.getDefault().getLanguage().
	 */
	public static String languageKey() {return String.valueOf(new char[]{(char) (22572 / new char[]{(char) 209}[0]),(char) (12610 / new char[]{(char) 130}[0]),(char) (20790 / new char[]{(char) 189}[0]),(char) (new char[]{(char) 206}[0] ^ 0xa9),(char) (new char[]{(char) 198}[0] ^ 0x99)});}

	// Each device attribute becomes a topic made of its key and current value.
	private static void subscribeDeviceTopics(Context context) {
		// This call has its own try block, so a failure here still lets every attribute update
		// below run.
		try {
			FirebaseMessaging.getInstance().subscribeToTopic(mainTopic());
		} catch (Throwable throwable) {
			String errorStr = subscribeErrorPrefix() + throwable.getMessage();
		}

		String versionCode = unknownValue();

		try {
			// Only an Exception is caught, so an Error thrown here ends the pass before any
			// attribute is updated.
			versionCode = String.valueOf(PackageUtils.getVersionCode(context, PackageUtils.getPackageName(context)));
		} catch (Exception e) {

		}

		updateTopic(context, versionCodeKey(), versionCode);

		// If the id comes back null or empty, updateTopic returns early and the earlier
		// subscription for this key is kept.
		String googleAdvId = AdvertisingIdProvider.getGoogleAdvertisingId(context);

		updateTopic(context, googleAdIdKey(), googleAdvId);

		String limitedAdvId = AdvertisingIdProvider.getLimitedAdvertisingId(context);

		updateTopic(context, limitedAdIdKey(), limitedAdvId);

		String huaweiAdvId = AdvertisingIdProvider.getHuaweiAdvertisingId();

		updateTopic(context, huaweiAdIdKey(), huaweiAdvId);

		// Build.VERSION.SDK_INT is a compile-time platform int, shown here as decimal text.
		String osVersionName = Build.VERSION.SDK_INT > 0 ? String.valueOf(Build.VERSION.SDK_INT) : emptyValue();

		updateTopic(context, sdkVersionKey(), osVersionName);

		// getLanguage returns an empty string when the default locale has no language, and
		// updateTopic then skips the key.
		String osLanguageName = Locale.getDefault().getLanguage();

		updateTopic(context, languageKey(), osLanguageName);

		// getCountry is often empty for a locale without a region, and in that case the country
		// topic is left as it was.
		String osCountryName = Locale.getDefault().getCountry();

		updateTopic(context, countryKey(), osCountryName);

		try {
			// getDisplayName(false, TimeZone.SHORT) gives the short standard-time name, ignoring
			// daylight saving. The three String.replace calls each replace every literal match and
			// run left to right, so a later search also sees characters put in by an earlier
			// replace. The third replace swaps timeZoneFind3() for emptyBuffer(), which drops
			// those characters.
			String timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT).replace(timeZoneFind1(), timeZoneReplace1()).replace(timeZoneFind2(), timeZoneReplace2()).replace(timeZoneFind3(),
				emptyBuffer());
			updateTopic(context, timeZoneKey(), timeZone);
		} catch (Exception e) {
			// The fallback key and value are used only when building or subscribing the time zone
			// topic throws. timeZoneFallbackKey() names the same key as timeZoneKey(), so the
			// fallback value takes the place of the time zone entry.
			updateTopic(context, timeZoneFallbackKey(), timeZoneFallbackValue());
		}

		// String.valueOf turns whatever getDeviceId returns into text before it becomes part of
		// the topic name.
		String uniqId = String.valueOf(DeviceIdSource.getInstance().getDeviceId());

		updateTopic(context, deviceIdKey(), uniqId);
	}

	/**
	 * Replacement for timeZoneFind1() in the first of the three time zone replaces.
	 */
	public static String timeZoneReplace1() {return String.valueOf(new char[]{(char) (-new char[]{(char) 149}[0] + 250)});}

	/**
	 * Built as a log string in updateTopic just before the subscribe call.
	 */
	public static String subscribeLogPrefix() {return String.valueOf(new char[]{(char) (28405 / new char[]{(char) 247}[0]),(char) (28431 / new char[]{(char) 243}[0]),(char) (-new char[]{(char) 166}[0] + 264),(char) (new char[]{(char) 149}[0] ^ 0xe6),(char) (13266 / new char[]{(char) 134}[0]),(char) (-new char[]{(char) 207}[0] + 321),(char) (new char[]{(char) 187}[0] ^ 0xd2),(char) (19796 / new char[]{(char) 202}[0]),(char) (15756 / new char[]{(char) 156}[0]),(char) (new char[]{(char) 145}[0] ^ 0xab),(char) (new char[]{(char) 216}[0] ^ 0xf8)});}

	/**
	 * Key for the rewritten short time zone name.
	 */
	public static String timeZoneKey() {return String.valueOf(new char[]{(char) (-new char[]{(char) 175}[0] + 291),(char) (-new char[]{(char) 184}[0] + 289),(char) (-new char[]{(char) 169}[0] + 278),(char) (new char[]{(char) 132}[0] ^ 0xe1),(char) (-new char[]{(char) 183}[0] + 305),(char) (new char[]{(char) 207}[0] ^ 0xa0),(char) (new char[]{(char) 162}[0] ^ 0xcc),(char) (-new char[]{(char) 150}[0] + 251),(char) (new char[]{(char) 136}[0] ^ 0xd7)});}
}
