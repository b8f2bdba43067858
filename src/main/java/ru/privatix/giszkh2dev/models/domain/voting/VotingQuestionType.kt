package ru.privatix.giszkh2dev.models.domain.voting

/**
 * Тип вопроса голосования
 * "questionType":{
 *  "questionTypeCode":"questionTypeBill",
 *  "questionTypeName":"О размере взноса на КР"
 * }
 */
class VotingQuestionType (
    var questionTypeCode: String? = null,
    var questionTypeName: String? = null
)
