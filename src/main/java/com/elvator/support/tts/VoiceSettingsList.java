/*
 * Builds a voice settings page of eight list items, each backed by a key in the default shared
 * preferences. Choice items open a VoiceListPage whose RefreshListener maps the picked code back
 * to an enum constant, commits it, calls VoicePrefsWriter.save, updates the item's description and
 * redraws through refreshModel. Numeric items launch SelectorWidget for a result, and
 * onActivityResult does the same save, speak and redraw steps. The request codes 5, 4 and 6 and
 * each key's default must match between the launching listener, the constructor and
 * onActivityResult.
 */
package com.elvator.support.tts;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.common.SelectorWidget;
import com.elvator.common.Speaker;
import com.elvator.support.R;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CallbackItem;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

public class VoiceSettingsList extends ListPage {

	/**
	 * Speed spans 0 to 10, unlike volume and pitch, which start at 1. The current value is read
	 * from prefs rather than the speed field, so it shows the latest saved result. Request code 5
	 * is handled in onActivityResult.
	 */
	CallbackItem.ItemCallback speedListener = new CallbackItem.ItemCallback() {
		@Override
		public void onItemClicked(CallbackItem item) {
			Intent intent = new Intent(mActivity, SelectorWidget.class);
			intent.putExtra("Selectors", 1);
			intent.putExtra("StartValue1", 0);
			intent.putExtra("SpecialForVoiceSpeed", true);
			intent.putExtra("EndValue1", 10);
			intent.putExtra("CurrentValue1", prefs.getInt("speed", 4));
			intent.putExtra("CounterPrompt1", ",请设置发音速度 ");
			intent.putExtra("NextValueWithLimit", true);
			mActivity.startActivityForResult(intent, 5);
		}
	};
	/**
	 * Volume spans 1 to 10 with default 8; request code 4 routes the result back to
	 * onActivityResult.
	 */
	CallbackItem.ItemCallback volumeListener = new CallbackItem.ItemCallback() {
		@Override
		public void onItemClicked(CallbackItem item) {
			Intent intent = new Intent(mActivity, SelectorWidget.class);
			intent.putExtra("Selectors", 1);
			intent.putExtra("StartValue1", 1);
			intent.putExtra("EndValue1", 10);
			intent.putExtra("CurrentValue1", prefs.getInt("volume", 8));
			intent.putExtra("CounterPrompt1", ",请设置发音音量 ");
			intent.putExtra("SpecialForVoiceVolume", true);
			intent.putExtra("NextValueWithLimit", true);
			mActivity.startActivityForResult(intent, 4);
		}
	};
	/**
	 * Pitch spans 1 to 10 with default 5; request code 6 routes the result back to
	 * onActivityResult.
	 */
	CallbackItem.ItemCallback pitchListener = new CallbackItem.ItemCallback() {
		@Override
		public void onItemClicked(CallbackItem item) {
			Intent intent = new Intent(mActivity, SelectorWidget.class);
			intent.putExtra("Selectors", 1);
			intent.putExtra("StartValue1", 1);
			intent.putExtra("EndValue1", 10);
			intent.putExtra("CurrentValue1", prefs.getInt("pitch", 5));
			intent.putExtra("CounterPrompt1", ",请设置发音音调 ");
			intent.putExtra("SpecialForVoicePitch", true);
			intent.putExtra("NextValueWithLimit", true);
			mActivity.startActivityForResult(intent, 6);
		}
	};

	/**
	 * Unlike the other choice listeners, this one marks speaker availability before listing and
	 * can refuse a selection.
	 */
	CallbackItem.ItemCallback roleListener = new CallbackItem.ItemCallback() {
		@Override
		public void onItemClicked(final CallbackItem item) {
			// One isPhoneAppUpToDate check sets the flag on every constant; enum constants are
			// shared, so the flag stays set after this page closes.
			final VoiceSpeaker[] values = VoiceSpeaker.values();
			final boolean phoneAppAvail = VoiceSpeaker.isPhoneAppUpToDate(mActivity);
			for (VoiceSpeaker speaker : values) {
				speaker.setAvailable(phoneAppAvail);
			}
			mActivity.setPage(new VoiceListPage(mActivity, values,
					mActivity.getString(R.string.list_item_voice_role_prompt),
					new RefreshListener() {
						@Override
						public void onRefreshRequest(Object obj) {
							if (obj instanceof VoiceItem) {
								int code = ((VoiceItem) obj).getCode();
								role = VoiceSpeaker.fromCode(code);
								if (role != null) {
									// An HD code on an unavailable speaker is refused with a
									// spoken message and nothing is stored. Any other matched
									// speaker is saved.
									if (VoiceSpeaker.isHdCode(role.getCode())
											&& !role.isAvailable()) {
										SpeechHelper.speakIfEnabled("请安装最新版晨星安卓后再试!");
									} else {
										// commit writes synchronously, so VoicePrefsWriter.save is
										// handed preferences that already hold the new code.
										prefs.edit().putInt("role", role.getCode()).commit();
										VoicePrefsWriter.save(prefs);
										// item is the clicked CallbackItem captured from
										// onItemClicked; refreshModel then redraws the list with
										// the new description.
										item.description = role.getName();
										refreshModel();
									}
								}
							}
						}
					}));
		}
	};

	CallbackItem.ItemCallback numberListener = new CallbackItem.ItemCallback() {
		@Override
		public void onItemClicked(final CallbackItem item) {
			// Same save path as the role listener, without availability gating; an unmatched code
			// leaves the stored preference unchanged.
			mActivity.setPage(new VoiceListPage(mActivity, NumberReadMode
					.values(), mActivity
					.getString(R.string.list_item_voice_numberic_prompt),
					new RefreshListener() {
						@Override
						public void onRefreshRequest(Object obj) {
							if (obj instanceof VoiceItem) {
								int code = ((VoiceItem) obj).getCode();
								number = NumberReadMode.fromCode(code);
								if (number != null) {
									prefs.edit().putInt("number", number.getCode()).commit();
									VoicePrefsWriter.save(prefs);
									item.description = number.getName();
									refreshModel();
								}
							}
						}
					}));
		}
	};

	CallbackItem.ItemCallback wordListener = new CallbackItem.ItemCallback() {
		@Override
		public void onItemClicked(final CallbackItem item) {
			// Same pattern for WordMode, which resolves codes with fromValue instead of fromCode.
			mActivity.setPage(new VoiceListPage(mActivity, WordMode.values(),
					mActivity.getString(R.string.list_item_voice_word_prompt),
					new RefreshListener() {
						@Override
						public void onRefreshRequest(Object obj) {
							if (obj instanceof VoiceItem) {
								int code = ((VoiceItem) obj).getCode();
								word = WordMode.fromValue(code);
								if (word != null) {
									prefs.edit().putInt("word", word.getCode()).commit();
									VoicePrefsWriter.save(prefs);
									item.description = word.getName();
									refreshModel();
								}
							}
						}
					}));
		}
	};

	CallbackItem.ItemCallback styleListener = new CallbackItem.ItemCallback() {
		@Override
		public void onItemClicked(final CallbackItem item) {
			// Same pattern for ReadStyle; the stored codes are 1 for AUTO and 0 for ALPHA.
			mActivity.setPage(new VoiceListPage(mActivity, ReadStyle.values(),
					mActivity.getString(R.string.list_item_voice_style_prompt),
					new RefreshListener() {
						@Override
						public void onRefreshRequest(Object obj) {
							if (obj instanceof VoiceItem) {
								int code = ((VoiceItem) obj).getCode();
								style = ReadStyle.fromValue(code);
								if (style != null) {
									prefs.edit().putInt("style", style.getCode()).commit();
									VoicePrefsWriter.save(prefs);
									item.description = style.getName();
									refreshModel();
								}
							}
						}
					}));
		}
	};

	CallbackItem.ItemCallback effectListener = new CallbackItem.ItemCallback() {
		@Override
		public void onItemClicked(final CallbackItem item) {
			// Same pattern for VoiceEffect, stored under the effect key.
			mActivity.setPage(new VoiceListPage(mActivity, VoiceEffect.values(), mActivity
					.getString(R.string.list_item_voice_effect_prompt), new RefreshListener() {
				@Override
				public void onRefreshRequest(Object obj) {
					if (obj instanceof VoiceItem) {
						int code = ((VoiceItem) obj).getCode();
						effect = VoiceEffect.fromCode(code);
						if (effect != null) {
							prefs.edit().putInt("effect", effect.getCode()).commit();
							VoicePrefsWriter.save(prefs);
							item.description = effect.getName();
							refreshModel();
						}
					}
				}
			}));
		}
	};

	/**
	 * Default shared preferences, read by every listener and by onActivityResult; keys are speed,
	 * volume, pitch, role, number, word, style and effect.
	 */
	private final SharedPreferences prefs;

	/**
	 * speed, volume and pitch are read only in the constructor to seed descriptions; later changes
	 * go to prefs and to the item descriptions.
	 */
	private int speed;

	private int volume;

	private int pitch;

	/**
	 * Each choice field holds a resolved enum constant; the constructor substitutes a default
	 * whenever the stored code has no match.
	 */
	private VoiceSpeaker role;

	private NumberReadMode number;

	private WordMode word;

	private ReadStyle style;

	private VoiceEffect effect;

	/**
	 * Items are created once and kept; listeners change their description fields in place instead
	 * of rebuilding the list.
	 */
	private final CommandItem roleItem;

	private final CommandItem numberItem;

	private final CommandItem wordItem;

	private final CommandItem styleItem;

	private final CommandItem effectItem;

	private final CommandItem speedItem;

	private final CommandItem volumeItem;

	private final CommandItem pitchItem;

	/**
	 * The constructor resolves each stored code with a fallback; for example, a stored style of 5
	 * matches neither constant, so fromValue returns null and ReadStyle.AUTO is used.
	 */
	public VoiceSettingsList(CommonListActivity activity) {
		super(activity);
		prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
		speed = prefs.getInt("speed", 4);
		volume = prefs.getInt("volume", 8);
		pitch = prefs.getInt("pitch", 5);
		role = VoiceSpeaker.fromCode(prefs.getInt("role", 4));
		if (role == null) {
			role = VoiceSpeaker.YUFENG;
		}
		number = NumberReadMode.fromCode(prefs.getInt("number", 0));
		if (number == null) {
			number = NumberReadMode.AUTO;
		}
		word = WordMode.fromValue(prefs.getInt("word", 0));
		if (word == null) {
			word = WordMode.AUTO;
		}
		style = ReadStyle.fromValue(prefs.getInt("style", 1));
		if (style == null) {
			style = ReadStyle.AUTO;
		}
		effect = VoiceEffect.fromCode(prefs.getInt("effect", 0));
		if (effect == null) {
			effect = VoiceEffect.AUTO;
		}

		// Descriptions show the current choice's name, or the number as text for speed, volume and
		// pitch.
		roleItem = new CallbackItem(mActivity.getString(R.string.list_item_voice_role),
				role.getName(), roleListener);
		numberItem = new CallbackItem(mActivity.getString(R.string.list_item_voice_numberic),
				number.getName(), numberListener);
		wordItem = new CallbackItem(mActivity.getString(R.string.list_item_voice_word),
				word.getName(), wordListener);
		styleItem = new CallbackItem(mActivity.getString(R.string.list_item_voice_style),
				style.getName(), styleListener);
		effectItem = new CallbackItem(mActivity.getString(R.string.list_item_voice_effect),
				effect.getName(), effectListener);
		speedItem = new CallbackItem(mActivity.getString(R.string.list_item_voice_speed),
				String.valueOf(speed), speedListener);
		volumeItem = new CallbackItem(mActivity.getString(R.string.list_item_voice_volume),
				String.valueOf(volume), volumeListener);
		pitchItem = new CallbackItem(mActivity.getString(R.string.list_item_voice_pitch),
				String.valueOf(pitch), pitchListener);
	}

	@Override
	public void fillListView(List<ListItem> listItems) {
		// Adds the eight items in display order, with the three numeric settings placed after the
		// role.
		listItems.add(roleItem);
		listItems.add(speedItem);
		listItems.add(volumeItem);
		listItems.add(pitchItem);
		listItems.add(numberItem);
		listItems.add(wordItem);
		listItems.add(styleItem);
		listItems.add(effectItem);
	}

	@Override
	public String getPromptText() {
		return "独立语音设置";
	}

	/**
	 * On RESULT_OK each known request code saves, speaks a confirmation, updates its item and
	 * returns. Any other result code breaks out to the cancel prompt. Unknown request codes return
	 * without speaking.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 5:
			if (resultCode == Activity.RESULT_OK) {
				// A missing SelectResult1 extra falls back to the stored value. For example, with
				// speed 4 stored, 4 is written again instead of a default.
				int value = data.getIntExtra("SelectResult1", prefs.getInt("speed", 4));
				prefs.edit().putInt("speed", value).commit();
				VoicePrefsWriter.save(prefs);
				Speaker.getInstance().speak("语速设置成功");

				// The description is re-read from prefs after the commit, so it matches what was
				// stored.
				speedItem.description = String.valueOf(prefs.getInt("speed", 4));
				refreshModel();
				return;
			}
			break;
		case 4:
			if (resultCode == Activity.RESULT_OK) {
				int value = data.getIntExtra("SelectResult1", prefs.getInt("volume", 8));
				prefs.edit().putInt("volume", value).commit();
				VoicePrefsWriter.save(prefs);
				Speaker.getInstance().speak("音量设置成功");

				volumeItem.description = String.valueOf(prefs.getInt("volume", 8));
				refreshModel();
				return;
			}
			break;
		case 6:
			if (resultCode == Activity.RESULT_OK) {
				int value = data.getIntExtra("SelectResult1", prefs.getInt("pitch", 5));
				prefs.edit().putInt("pitch", value).commit();
				VoicePrefsWriter.save(prefs);
				Speaker.getInstance().speak("音调设置成功");

				pitchItem.description = String.valueOf(prefs.getInt("pitch", 5));
				refreshModel();
				return;
			}
			break;
		default:
			return;
		}
		// Reached only when a known request code comes back without RESULT_OK.
		Speaker.getInstance().speakIfEnabled("取消设置");
	}
}
