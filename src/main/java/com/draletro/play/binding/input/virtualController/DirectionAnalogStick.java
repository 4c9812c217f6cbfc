package com.draletro.play.binding.input.virtualController;

import android.content.Context;

import com.draletro.core.log.LightLogger;

import java.util.List;

/**
 * Turns analog stick movement into presses of four mapped direction keys through
 * GamepadController.sendKey. computeAngle splits the plane by the slope y/x into sectors: a
 * 60-degree sector around each axis selects a single key, and the 30-degree sectors between them
 * stage the two neighbouring keys in diagonalKeys and return -1. On each move, the stick listener
 * compares the result with lastDirection, releases the old key or pair and presses the new one.
 * When the stick lets go, the listener releases whatever is held.
 */
public class DirectionAnalogStick extends AnalogStickNew {
    private static String TAG = "DirectionAnalogStick";
    private int lastDirection = 0;
    private boolean canTrigger = true;
    private boolean directionChanged = false;
    /**
     * Holds the key pair for the current diagonal sector; computeAngle fills it before returning
     * -1.
     */
    public int [] diagonalKeys = new int[2];
    // 0: 单方向键, 1: 对角线上的两个方向键
    private int sectorMode = 0;
    private boolean diagonalActive = false;
    /**
     * Expected to hold four key codes, which computeAngle uses as index 0 for positive y, 1 for
     * positive x, 2 for negative y and 3 for negative x.
     */
    private List<Integer> commandCodes;

    public DirectionAnalogStick(GamepadController state, Context context, String bgImageName, String btnImageName, int pos, List<Integer> commandCodes) {
        super(state, context, 12,bgImageName, btnImageName,pos);
        this.commandCodes = commandCodes;
        setVisibility(VISIBLE);
        addListener(new StickListener() {
            @Override
            public void onPressed() {

            }

            @Override
            public void onMoved(float x, float y) {
                int direction = computeAngle(x,y);
                // While canTrigger holds, a single-key sector presses its key once per touch. The
                // else branch presses the diagonal pair when a diagonal is reached with no change
                // from lastDirection, and diagonalActive stops that from repeating.
                if (sectorMode == 0 && direction > 0 && canTrigger){
                    canTrigger = false;
                    lastDirection = direction;
                    state.sendKey(direction, true);
                    directionChanged = false;
                }else if (direction == -1 && !diagonalActive && !directionChanged) {
                    for (int i : diagonalKeys) {
                        state.sendKey(i, true);
                    }
                    diagonalActive = true;
                }

                // On a change of sector, for example from key 1 alone to the 0-and-1 diagonal, the
                // single key is released and the pair is pressed; moving from a diagonal into a
                // single-key sector releases the pair and presses the new key. A result of 0
                // changes nothing here.
                if (directionChanged && direction != 0) {

                    if (direction == -1) { //表示旋转到2个映射单方向键之间的对角线中间，需要松开1个不松开单方向键
                        state.sendKey(lastDirection, false);
                        for (int i : diagonalKeys) {
                            state.sendKey(i, true);
                        }
                    } else if (direction > 0){ // direction == 0 代表完全松开了方向键
                        for (int i : diagonalKeys) {
                            state.sendKey(i, false);
                        }
                        state.sendKey(direction, true);
                    }
                    lastDirection = 0;
                    canTrigger = false;
                    diagonalActive = direction == -1;
                    lastDirection = direction;
                }
            }

            @Override
            public void onDoubleTapped() {

            }

            @Override
            public void onReleased() {
                // sectorMode reflects the last sector that computeAngle chose, so a release frees
                // either the single key or the diagonal pair, not both.
                if (sectorMode == 0) {
                    canTrigger = true;
                    state.sendKey(lastDirection,false);
                    lastDirection = 0;
                }
                if (sectorMode == 1) {
                        diagonalActive = false;
                        for (int i : diagonalKeys) {
                            state.sendKey(i, false);
                        }
                        lastDirection = 0;
                }

            }
        });

    }
    /**
     * 计算方向对应的键值, 对角线区域返回 -1
     */
    private int computeAngle(float x, float y) {
        // Starts at -1 because a lower-half diagonal sets no key and must still return -1.
        int toKey = -1;
        int upperKey;

        // 命令代码应为四个, 否则记录错误日志
        if (commandCodes.size() != 4) {
            // The mismatch is only logged; the lookups below still index positions 0 to 3.
            LightLogger.log(-1, TAG, "viewType 108 cmd list size error ");
        }

        // x = 0 gives an infinite slope, which falls in a vertical sector; x = 0 with y = 0 gives
        // NaN, which fails every comparison and returns 0.
        float k = y/x;

        // Example: x = 0.5 and y = 0.5 give k = 1, between tan 30 and tan 60, so keys 0 and 1 are
        // staged and -1 is returned; x = 1 and y = 0.2 give k = 0.2, which returns key 1.
        if(y>=0){
            if(Math.abs(k)>Math.sqrt(3)){
                upperKey=commandCodes.get(0);
                sectorMode = 0;
            }else if (k < Math.sqrt(3) && k > Math.sqrt(3) / 3) {
                diagonalKeys[0] = commandCodes.get(0);
                diagonalKeys[1] = commandCodes.get(1);
                sectorMode = 1;
                upperKey = -1;
            }else if (k > -Math.sqrt(3) && k < -Math.sqrt(3) / 3) {
                diagonalKeys[0] = commandCodes.get(0);
                diagonalKeys[1] = commandCodes.get(3);
                sectorMode = 1;
                upperKey = -1;
            }else if (k < Math.sqrt(3) / 3 && k > 0) {
                upperKey = commandCodes.get(1);
                sectorMode = 0;
            }  else if (k > -Math.sqrt(3) / 3 && k < 0) {
                upperKey = commandCodes.get(3);
                sectorMode = 0;
            } else {
                // When no branch matches, for example at exactly k = 0, the result is 0 and
                // sectorMode keeps its previous value.
                upperKey = 0;
            }
        } else {
            upperKey = 0;
        }
        if(y<=0){
            if(Math.abs(k)>Math.sqrt(3)){
                toKey=commandCodes.get(2);
                sectorMode = 0;
            }else if (k < Math.sqrt(3) && k > Math.sqrt(3) / 3) {
                diagonalKeys[0] = commandCodes.get(2);
                diagonalKeys[1] = commandCodes.get(3);
                sectorMode = 1;
            } else if (k > -Math.sqrt(3) && k < -Math.sqrt(3) / 3) {
                diagonalKeys[0] = commandCodes.get(2);
                diagonalKeys[1] = commandCodes.get(1);
                sectorMode = 1;
            }
            else if (k < Math.sqrt(3) / 3 && k > 0) {
                toKey = commandCodes.get(3);
                sectorMode = 0;
            } else if (k > -Math.sqrt(3) / 3 && k < 0) {
                toKey = commandCodes.get(1);
                sectorMode = 0;
            } else {
                toKey = upperKey;
            }
        } else {
            toKey = upperKey;
        }
        // directionChanged is a side effect that onMoved reads right after this call.
        directionChanged = false;
        if (toKey != lastDirection) {
            directionChanged = true;
        }

        return toKey;
    }
}
