/*
 * Serializable quiz question holding text, image name, choices, correct choice index and
 * explanation.
 */
package com.jallanex.jallanex.question

import java.io.Serializable

class Question(
  val id: Long,
  val text: String,
  val imageName: String,
  val choices: Array<String>,
  val answerIndex: Int,
  val explanation: String
) : Serializable
