package com.Spark.Cloud;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import com.Spark.Cloud.Utils.KeyboardUtil;
import com.zjrx.jyengine.WhaleCloud;
import com.zjrx.jyengine.eventbus.MouseEvent;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Turns finger touches on a view into PC mouse messages sent through WhaleCloud. When shubiao_mode
 * is 2 the screen acts as a touchpad and moves the cursor relatively; any other value makes the
 * cursor jump to the touch point.
 */
public class PlayGameActivity extends Activity {

	private float moveX; //移動位置X坐標
	private float moveY; //移動位置Y坐標
	private float lastMouseX;
	private float lastMouseY;
	private float mouseEventX;
	private float mouseEventY;
	private double multiple = 1;  //觸摸坐標的縮放比例，默認1
	private int SCREEN_WIDTH = 1920;
	private int SCREEN_HEIGHT = 1080;

	/**
	 * This is static, so every instance shares the same long-press state. It is reset to 0 on each
	 * DOWN and by the delayed release after UP.
	 */
	public static int longPress = 0; //0：未長按，1：500毫秒內已移動，2：按住超過500毫秒後移動，執行左鍵長按
	public int shubiao_mode = 2;	//定義滑鼠模式，shubiao_mode = 2時為觸控滑鼠模式

	MouseEvent mouseEvent = new MouseEvent();

	private boolean showKeyboard = false;

	private float downX = 0;
	private float downY = 0;

	private float downX2 = 0;
	private float downY2 = 0;

	private float lastMoveX = 0;
	private float lastMoveY = 0;

	private float lastMoveX2 = 0;
	private float lastMoveY2 = 0;


	Timer sameTimer = null;
	TimerTask sameTimerTask = null;
	public boolean doubleSameTime = true;

	private long lastClickTime = 0;

	private int point_num = 0;

	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			try {

				Log.w("onTouch", "2" + v);
				Config.keyEvent_time = 0;

				// Only the first pointer's tool type is checked. Events from other tool types
				// produce no mouse output, but they are still consumed by the return true below.
				if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER ) { //TOOL_TYPE_FINGER
					// 手機觸屏模擬PC滑鼠：單擊為左鍵，雙指按下為右鍵，三指按下切換鍵盤
					if (shubiao_mode == 2) { // 觸摸屏 mode

						switch (event.getActionMasked()) {
							case MotionEvent.ACTION_POINTER_DOWN:
								// 多指點擊
								point_num += 1;

								if (sameTimer != null) {
									sameTimer.cancel();
									sameTimer = null;
								}
								if (sameTimerTask != null) {
									sameTimerTask.cancel();
									sameTimerTask = null;
								}
								// doubleSameTime stays true only until the first timer task runs,
								// about 20 ms after a touch begins. So extra fingers count as a
								// gesture only while that window is open. Each added finger
								// cancels the pending task, which also drops the DOWN task's send,
								// and restarts the 20 ms wait.
								if (doubleSameTime && sameTimer == null) {
									sameTimer = new Timer();
									sameTimerTask = new TimerTask() {
										@Override
										public void run() {
											if (sameTimer != null) {
												sameTimer.cancel();
												sameTimer = null;
											}
											if (sameTimerTask != null) {
												sameTimerTask.cancel();
												sameTimerTask = null;
											}
											doubleSameTime = false;

											if (point_num == 2) {
												mouseEvent.set_leftButton(false);
												mouseEvent.set_RightButton(true);
												mouseEvent.set_ScrollButton(false);

												WhaleCloud.getInstance().sendMouseStatus(mouseEvent);

												System.out.println("LQQQQQ event.getAction() = 2同時按下");
											} else if (point_num == 3) {

												// 三指按下時切換鍵盤
												if (showKeyboard == true) {
													showKeyboard = false;

													runOnUiThread(() -> {
														new KeyboardUtil(PlayGameActivity.this,PlayGameActivity.this).hideKeyboard();
													});
												} else {
													showKeyboard = true;

													runOnUiThread(() -> {
														new KeyboardUtil(PlayGameActivity.this,PlayGameActivity.this).showKeyboard();
													});
												}

												System.out.println("LQQQQQ event.getAction() = 3同時按下");
											}

										}
									};
									// The task cancels its own timer on its first run. It
									// therefore fires once, 20 ms after the finger arrives, and
									// never repeats at the 100 ms period. point_num at that moment
									// decides the action: 2 presses right, 3 toggles the keyboard.
									sameTimer.schedule(sameTimerTask, 20, 100);
								}
								break;
							case MotionEvent.ACTION_UP:

								point_num = 0;

								// While the keyboard flag is set, lifting the last finger only
								// hides the keyboard. No click or cursor bookkeeping runs.
								if (showKeyboard == true) {
									showKeyboard = false;

									runOnUiThread(() -> {
										new KeyboardUtil(PlayGameActivity.this,PlayGameActivity.this).hideKeyboard();
									});
								} else {

						// 在MOVE結束時記錄離開屏幕的位置
						float x = event.getX(0);
						float y = event.getY(0);

						if (sameTimer != null) {
							sameTimer.cancel();

							sameTimer = null;
						}
						if (sameTimerTask != null) {
							sameTimerTask.cancel();

							sameTimerTask = null;
						}

						// moveX and moveY are both 0 only when no MOVE happened since DOWN. A lift
						// within 10 px of the down point is also treated as a tap.
						if ((moveX == 0 && moveY == 0) || ((Math.abs(x - downX) < 10) && (Math.abs(y - downY) < 10))) {
							// 距離沒有超過10像素，執行左鍵單擊
							if (longPress == 0) {
								mouseEvent.set_leftButton(true);
								mouseEvent.set_RightButton(false);
								mouseEvent.set_ScrollButton(false);

								System.out.println("LQQQQQ event.getAction() = 手指移動位置按下滑鼠左鍵");
								// 發送滑鼠數據
								WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
							}
						}

						// The release is posted 10 ms later on the current thread's looper, so the
						// press and the release go out as separate messages. With longPress 1 no
						// button was pressed, so nothing is released.
						new Handler().postDelayed(() -> {
							if (longPress != 1) {
								// 重置滑鼠按鍵_左鍵
								mouseEvent.set_leftButton(false);
								mouseEvent.set_RightButton(false);
								mouseEvent.set_ScrollButton(false);

								System.out.println("LQQQQQ event.getAction() = 手指移動位置離開滑鼠左鍵");
								// 發送滑鼠數據
								WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
							}

							longPress = 0;
						}, 10);

								// The cursor's clamped position becomes the origin for the next
								// drag, so the cursor continues from where it stopped instead of
								// jumping to the finger.
								lastMouseX = mouseEventX;
								lastMouseY = mouseEventY;

								lastMoveX = 0;
								lastMoveY = 0;
								mouseEvent.x_rel = 0f;
								mouseEvent.y_rel = 0f;

							}
							break;
						case MotionEvent.ACTION_DOWN:
							point_num = 1;

							if (showKeyboard == false) {
								// 记录触摸屏幕的起始位置
								downX = event.getX(0) * (float) multiple;
								downY = event.getY(0) * (float) multiple;

								moveX = 0;
								moveY = 0; //移動位置Y坐標

								longPress = 0;

								lastClickTime = System.currentTimeMillis();
								// 開始計時_清空所有
								doubleSameTime = true;
								// Sends the current mouseEvent once, 20 ms after the touch, unless
								// a second finger cancels it first.
								if (sameTimer == null) {
									sameTimer = new Timer();
									if (sameTimerTask != null) {
										sameTimerTask.cancel();
										sameTimerTask = null;
									}
									sameTimerTask = new TimerTask() {
										@Override
										public void run() {
											if (sameTimer != null) {
												sameTimer.cancel();
												sameTimer = null;
											}
											if (sameTimerTask != null) {
												sameTimerTask.cancel();
												sameTimerTask = null;
											}
											doubleSameTime = false;

											System.out.println("LQQQQQ event.getAction() = mouseEvent");
											// 發送滑鼠數據
											WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
										}
									};
									sameTimer.schedule(sameTimerTask, 20, 100);
								}
							}

							break;
						case MotionEvent.ACTION_MOVE:

							if (showKeyboard == false) {
								// 计算滑动距离并更新鼠標位置
								moveX = event.getX(0) * (float) multiple;
								moveY = event.getY(0) * (float) multiple;

								float deltaX = moveX - downX;
								float deltaY = moveY - downY;

								if (Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10) {
									// 移動超過10像素就不再判斷長按動作
									long currentTime = System.currentTimeMillis();
									long holdTime = currentTime - lastClickTime;
									// longPress becomes 1 for a move of more than 10 px within 500
									// ms, which only moves the cursor. It becomes 2 when the
									// finger was held 500 ms or longer before moving, which
									// presses left to drag.
									if (longPress == 0 && holdTime < 500) {
										longPress = 1;
									} else if (longPress == 0 && holdTime >= 500) {
										longPress = 2;
										mouseEvent.set_leftButton(true);
										mouseEvent.set_RightButton(false);
										mouseEvent.set_ScrollButton(false);

										System.out.println("LQQQQQ event.getAction() = 手指移動位置按下滑鼠左鍵");
										// 發送滑鼠數據
										WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
									}
								}


								// Cursor = last cursor + finger offset since DOWN, clamped to
								// 0..SCREEN_WIDTH and 0..SCREEN_HEIGHT. For example, a last X of
								// 1900 plus a deltaX of 50 gives 1950, which is stored as 1920.
								float newLeft = deltaX + lastMouseX;
								float newTop = deltaY + lastMouseY;
								mouseEventX = newLeft <= 0 ? 0 : newLeft >= SCREEN_WIDTH ? SCREEN_WIDTH : newLeft;
								mouseEventY = newTop <= 0 ? 0 : newTop >= SCREEN_HEIGHT ? SCREEN_HEIGHT : newTop;
								// 发送鼠标移动事件
								if ((lastMoveX != 0)) {
									float x_rel = moveX - lastMoveX;
									float y_rel = moveY - lastMoveY;


									mouseEvent.x_rel = x_rel;
									mouseEvent.y_rel = y_rel;

								}else{
									mouseEvent.x_rel = 0f;
									mouseEvent.y_rel = 0f;
								}

								mouseEvent.x = mouseEventX;
								mouseEvent.y = mouseEventY;
								lastMoveX = moveX;
								lastMoveY = moveY;
								// 更新鼠標圖標位置
								updateCursorPosition(mouseEventX,mouseEventY);
								// 發送滑鼠數據
								WhaleCloud.getInstance().sendMouseStatus(mouseEvent);

							}

							break;
						// With the increments above, point_num tracks how many fingers are
						// currently down.
						case MotionEvent.ACTION_POINTER_UP:
							point_num -= 1;
							break;
					}
				} else {
					//非觸摸屏 mode


						if (event.getActionMasked() == MotionEvent.ACTION_UP) {

					point_num = 0;


					// 在MOVE結束時記錄離開屏幕的位置,並定义阈值判断是否视为单击
					if (sameTimer != null) {
						sameTimer.cancel();

						sameTimer = null;
					}
					if (sameTimerTask != null) {
						sameTimerTask.cancel();

						sameTimerTask = null;
					}

					float x = event.getX(0);
					float y = event.getY(0);

					if ((Math.abs(x - downX2) < 10) && (Math.abs(y - downY2) < 10)) {
						// 距離沒有超過10像素，執行左鍵單擊
						if (longPress == 0) {
							mouseEvent.set_leftButton(true);
							mouseEvent.set_RightButton(false);
							mouseEvent.set_ScrollButton(false);

							System.out.println("LQQQQQ event.getAction() = 手指移動位置按下滑鼠左鍵");
							// 發送滑鼠數據
							WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
						}
					}


					new Handler().postDelayed(() -> {
						// 重置滑鼠按鍵
						mouseEvent.set_leftButton(false);
						mouseEvent.set_RightButton(false);
						mouseEvent.set_ScrollButton(false);

						System.out.println("LQQQQQ event.getAction() = 手指移動位置離開滑鼠左鍵");
						// 發送滑鼠數據
						WhaleCloud.getInstance().sendMouseStatus(mouseEvent);

					}, 10);


					lastMouseX = mouseEventX;
					lastMouseY = mouseEventY;
					lastMoveX = 0;
					lastMoveY = 0;

					mouseEvent.x_rel = 0f;
					mouseEvent.y_rel = 0f;


				} else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					// 当用户点击屏幕时执行的代码

					if (showKeyboard == true) {
						showKeyboard = false;

						runOnUiThread(() -> {
							new KeyboardUtil(PlayGameActivity.this,PlayGameActivity.this).hideKeyboard();
						});
					}


					point_num = 1;


					// 记录触摸屏幕的起始位置
					float x = event.getX(0);
					float y = event.getY(0);

					x = x - 0;
					x = x < 0 ? 0 : x;
					y = y - 0;
					y = y < 0 ? 0 : y;


					mouseEvent.x = x;
					mouseEvent.y = y;

					// In this mode the relative motion is the distance from the previous event's
					// point. On DOWN that is the jump from where the last touch ended.
					lastMoveX2 = x - downX2;
					lastMoveY2 = y - downY2;


					if (lastMoveX2 == 0 && lastMoveY2 == 0) {

						mouseEvent.x_rel = 0f;
						mouseEvent.y_rel = 0f;

					} else {

						mouseEvent.x_rel = lastMoveX2;
						mouseEvent.y_rel = lastMoveY2;

					}

					//更新相對位置信息
					downX2 = x;
					downY2 = y;

					// 更新鼠標圖標位置
					updateCursorPosition(downX2,downY2);


					// 开始计时_清空所有
					doubleSameTime = true;
					if (sameTimer == null) {
						sameTimer = new Timer();

						if (sameTimerTask != null) {
							sameTimerTask.cancel();

							sameTimerTask = null;
						}

						sameTimerTask = new TimerTask() {
							@Override
							public void run() {

								if (sameTimer != null) {
									sameTimer.cancel();

									sameTimer = null;
								}
								if (sameTimerTask != null) {
									sameTimerTask.cancel();

									sameTimerTask = null;
								}
								doubleSameTime = false;
								System.out.println("LQQQQQ event.getAction() = sameTimer");
								// 發送滑鼠數據
								WhaleCloud.getInstance().sendMouseStatus(mouseEvent);

							}
						};
						sameTimer.schedule(sameTimerTask, 20, 100);
					}

				} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {

							float x = event.getX(0);
							float y = event.getY(0);

							x = x - 0;
							x = x < 0 ? 0 : x;
							y = y - 0;
							y = y < 0 ? 0 : y;


					mouseEvent.x = x;
					mouseEvent.y = y;

					lastMoveX2 = x - downX2;
					lastMoveY2 = y - downY2;


					if (lastMoveX2 == 0 && lastMoveY2 == 0) {
						mouseEvent.x_rel = 0f;
						mouseEvent.y_rel = 0f;
					} else {
						mouseEvent.x_rel = lastMoveX2;
						mouseEvent.y_rel = lastMoveY2;
					}

					//更新相對位置信息
					downX2 = x;
					downY2 = y;

					// 更新鼠標圖標位置
					updateCursorPosition(downX2,downY2);
					// 發送滑鼠數據
					WhaleCloud.getInstance().sendMouseStatus(mouseEvent);

				} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
					// 多指點擊
					point_num += 1;

					// 开始计时_清空所有
					if (sameTimer != null) {
						sameTimer.cancel();

						sameTimer = null;
					}
					if (sameTimerTask != null) {
						sameTimerTask.cancel();

						sameTimerTask = null;
					}
					if (doubleSameTime && sameTimer == null) {
						sameTimer = new Timer();
						sameTimerTask = new TimerTask() {
							@Override
							public void run() {
								if (sameTimer != null) {
									sameTimer.cancel();
									sameTimer = null;
								}
								if (sameTimerTask != null) {
									sameTimerTask.cancel();
									sameTimerTask = null;
								}
								doubleSameTime = false;

								if (point_num == 2) {
									mouseEvent.set_leftButton(false);
									mouseEvent.set_RightButton(true);
									mouseEvent.set_ScrollButton(false);

									WhaleCloud.getInstance().sendMouseStatus(mouseEvent);

									System.out.println("LQQQQQ event.getAction() = 2同時按下");
								} else if (point_num == 3) {

									// 三指按下時切換鍵盤
									if (showKeyboard == true) {
										showKeyboard = false;

										runOnUiThread(() -> {
											new KeyboardUtil(PlayGameActivity.this,PlayGameActivity.this).hideKeyboard();
										});
									} else {
										showKeyboard = true;

										runOnUiThread(() -> {
											new KeyboardUtil(PlayGameActivity.this,PlayGameActivity.this).showKeyboard();
										});
									}

									System.out.println("LQQQQQ event.getAction() = 3同時按下");
								}
							}
						};
						sameTimer.schedule(sameTimerTask, 20, 100);
					}
					} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
						point_num -= 1;
					}
				}
				}

			} catch (Exception mye) {
				mye.printStackTrace();
				// Returning false on failure leaves the event unconsumed by this listener.
				return false;
			}


			// Returning true consumes the event so that later MOVE and UP events for the gesture
			// keep arriving here.
			return true;
		}
	};

}
