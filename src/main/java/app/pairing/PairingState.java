/*
 * The two screen states; PairingScreenContent switches on their ordinals 0 and 1.
 */
package app.pairing;

public enum PairingState { PAIRING, COUNTDOWN }
